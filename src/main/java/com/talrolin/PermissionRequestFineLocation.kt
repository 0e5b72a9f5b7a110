/*
 * Supplies the permission set, request code and dialog string resources for a location permission
 * request, and leaves the class abstract for subclasses to complete. One condition selects both
 * the permission list and the denied and rationale texts: Android 12 (API 31, VERSION_CODES.S) or
 * later, together with the VELVETEC_BLUETOOTH_REQUIRED build flag. Because of this, the bluetooth
 * permissions and the bluetooth wording always appear together.
 */
package com.talrolin

import android.os.Build
import com.framework.PermissionRequest
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.winin.pr.R

/**
 * Permission request for fine location (and bluetooth if required)
 */
abstract class PermissionRequestFineLocation : PermissionRequest {

    override fun permissions(): Array<String> {
        // BLUETOOTH_SCAN, CONNECT and ADVERTISE are runtime permissions only from API 31, so older
        // devices or builds without the flag ask for just the two location permissions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && BuildConfig.VELVETEC_BLUETOOTH_REQUIRED) {
            arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_ADVERTISE,
            )
        } else {
            arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }
    }
    override fun requestID(): Int { return 1 }

    override fun permissionDeniedDialogTitle(): Int { return R.string.permission_denied_dialog_title }

    override fun permissionDeniedDialogDescription(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && BuildConfig.VELVETEC_BLUETOOTH_REQUIRED) {
            R.string.location_bluetooth_permission_denied
        } else {
            R.string.location_permission_denied
        }
    }

    override fun permissionRationaleDialogTitle(): Int { return R.string.permission_grant_dialog_title }

    override fun permissionRationaleDialogDescription(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && BuildConfig.VELVETEC_BLUETOOTH_REQUIRED) {
            R.string.permission_rationale_location_bluetooth
        } else {
            R.string.permission_rationale_location
        }
    }

}
