package com.framework

import android.os.Build
import com.talrolin.PermissionRequestFineLocation
import com.talrolin.ui.betting.geostates.BetView
import com.talrolin.ui.betting.geostates.NGeoRequestData
import com.talrolin.ui.betting.geostates.NGeolocationScheduler

class StartGeoCheckingRequest(
    private val activity: MainActivity,
    private val fromWhere: String
) : PermissionRequestFineLocation() {
    override fun permissionResult(hasBeenAllow: Boolean) {
        if (hasBeenAllow) {
            // Drops the pending geolocation timer before a new fix is requested.
            activity.geoStateContextNew.clearNextTimerForGeolocation()
            activity.geoStateContextNew.requestGeolocation(
                NGeoRequestData(
                    activity as BetView,
                    activity.geoStateContextNew as NGeolocationScheduler,
                    fromWhere != "Android Periodic Check",
                    fromWhere
                )
            )

            // From API 33 notifications need a runtime permission, so push registration waits for
            // that result. Older versions register straight away.
            if (Build.VERSION.SDK_INT >= 33) {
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

        // Stored for both answers, granted or denied.
        activity.preference.permissionsAccepted = hasBeenAllow
    }
}
