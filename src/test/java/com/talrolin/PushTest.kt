/*
 * Drives the app's messaging service with hand-built RemoteMessages and checks the notification it
 * posts and how MainActivity handles the intent behind it. The push helper clears the tray,
 * delivers one message and returns the single notification's saved content intent. The first test
 * feeds that intent to MainActivity at launch and later as new intents; the data keys choose
 * between a message dialog, a bridge call carrying a URL and a full-screen fragment. The second
 * test sends a message with the engagement SDK's id key and a new token, and checks both reach
 * that SDK rather than the tray.
 */
package com.talrolin

import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.framework.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.talrolin.winin.pr.R
import ie.imobile.extremepush.PushConnector
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The push service's messages become notifications that open MainActivity, which shows or sends what they carry. */
class PushTest : AppHost() {

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The push service delivers a message with a notification and [data]; returns the posted notification's intent. */
    private fun push(data: Map<String, String>): Intent {
        // Clearing first makes single() below fail unless exactly this message posted one
        // notification.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        Robolectric.setupService(IGTMessaging::class.java)
            .onMessageReceived(RemoteMessage("sender", "m1", RemoteMessage.Notification("Bet settled", "You won"), data))
        // The content intent is a PendingIntent; its shadow's savedIntent is the Intent a tap
        // would launch.
        return shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
    }

    @Test
    fun notificationOpensMainActivityWhichShowsTheMessageSendsTheUrlOrShowsTheData() {
        val opened = push(mapOf("igt.title" to "Bet settled", "igt.message" to "You won 10.00"))
        val posted = notifications.allNotifications.single()
        assertEquals("Bet settled", shadowOf(posted).contentTitle)
        assertEquals("You won", shadowOf(posted).contentText)
        // The notification's title and text come from the Notification part, while the igt.message
        // data appears only in the dialog below.
        assertEquals(MainActivity::class.java.name, opened.component!!.className)

        // Opened from the notification: the dialog shows once the site has loaded.
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        idle(2500)
        page(main.get()).siteLoaded("")
        idle(1500)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("You won 10.00", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // While the app runs, later notifications reach MainActivity as new intents.
        val url = "https://sportsbook.example/promotions"
        main.newIntent(push(mapOf("igt.url" to url)))
        idle(200)
        // The URL goes through JSONObject.quote, so the expected call holds it as a quoted,
        // escaped string literal.
        assertEquals(1, received("mobileBridge.userVerification( ${JSONObject.quote(url)} )").size)

        main.newIntent(push(mapOf("igt.push_notification_data" to "Free bet: 5.00")))
        idle(2600)
        val full = main.get().supportFragmentManager.findFragmentByTag("FullScreenDialog") as FullScreenDialog
        assertEquals("Free bet: 5.00", full.requireView().findViewById<TextView>(R.id.pushNotificationData).text.toString())
    }

    @Test
    fun engagementMessagesGoToItsSdkWithoutANotificationAndNewTokensReachIt() {
        page(startMain()).siteLoaded("")
        idle(1500)
        val service = Robolectric.setupService(IGTMessaging::class.java)
        service.onMessageReceived(RemoteMessage("sender", "m2", RemoteMessage.Notification("Weekend offer", "Boosted odds"),
            mapOf(PushConnector.KEY_ID to "xp-1")))
        idle(100)
        // A message carrying the SDK's id key posts nothing itself but raises the page's inbox
        // badge to 1.
        assertTrue(notifications.allNotifications.isEmpty())
        assertEquals(1, received("mobileBridge.updateInboxBadgeCount(1)").size)

        service.onNewToken("token-2")
        assertEquals("token-2", PushConnector.mPushConnector.token)
    }
}
