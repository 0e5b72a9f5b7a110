/*
 * Fine-location permission request for MainActivity. If granted, it starts a fresh geolocation
 * check and then the notification or push setup. If refused, it reports a geolocation failure.
 * Either way it saves the outcome in preferences.
 */
package com.framework

import android.os.Build
import com.talrolin.PermissionRequestFineLocation
import com.talrolin.ui.betting.geostates.NGeoRequestData

class StartGeoCheckingRequest(
    private val activity: MainActivity,
    private val fromWhere: String
) : PermissionRequestFineLocation() {
    override fun permissionResult(hasBeenAllow: Boolean) {
        if (hasBeenAllow) {
            // Any pending geolocation timer is cleared before the new request starts.
            activity.geoStateContextNew.clearNextTimerForGeolocation()
            // The third argument is false only for the "Android Periodic Check" source and true
            // for every other fromWhere.
            activity.geoStateContextNew.requestGeolocation(
                NGeoRequestData(
                    activity,
                    activity.geoStateContextNew,
                    fromWhere != "Android Periodic Check",
                    fromWhere
                )
            )

            // On Android 13 and later, notifications need a runtime permission, so the activity
            // asks for it first. Older versions register push directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.askForPostNotificationPermission()
            } else {
                WebViewManager.registerPush()
            }
        } else {
            activity.geolocationFailed(
                1,
                "2"
            )
        }

        activity.preference.permissionsAccepted = hasBeenAllow
    }
}
