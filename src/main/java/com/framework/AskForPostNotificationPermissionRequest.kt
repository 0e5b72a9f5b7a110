/*
 * Handles the answer to the notification permission prompt: a grant registers push, and the answer
 * is always stored.
 */
package com.framework

import com.talrolin.PermissionRequestPostNotifications

class AskForPostNotificationPermissionRequest(private val activity: MainActivity) :
    PermissionRequestPostNotifications() {
    override fun permissionResult(hasBeenAllow: Boolean) {
        // A refusal multiplies the stored minimum by 4, e.g. 5 becomes 20, and each later refusal
        // multiplies it again.
        if (hasBeenAllow) {
            // we register after that
            WebViewManager.registerPush()
        } else {
            // we push it further
            activity.preference.minimumLoginsCount = activity.preference.minimumLoginsCount * 4
        }

        activity.preference.notificationsPermissionsAccepted = hasBeenAllow
    }
}
