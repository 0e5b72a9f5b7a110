/*
 * Describes a notification-posting permission request: the single POST_NOTIFICATIONS permission,
 * request code 3 and the string resources for its dialogs. The same rationale text serves as both
 * the rationale and the denied description.
 */
package com.talrolin

import android.Manifest
import com.framework.PermissionRequest
import com.talrolin.winin.pr.R

/**
 * Permission request for notifications
 */
abstract class PermissionRequestPostNotifications : PermissionRequest {

    override fun permissions(): Array<String> {
        return arrayOf(
            Manifest.permission.POST_NOTIFICATIONS,
        )
    }

    override fun requestID(): Int { return 3 }

    override fun permissionDeniedDialogTitle(): Int { return R.string.permission_denied_dialog_title }

    override fun permissionDeniedDialogDescription(): Int { return R.string.permission_rationale_notifications }

    override fun permissionRationaleDialogTitle(): Int { return R.string.permission_grant_dialog_title }

    override fun permissionRationaleDialogDescription(): Int { return R.string.permission_rationale_notifications }
}
