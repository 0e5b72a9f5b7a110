/*
 * Checks both directions between the web page and the engagement and analytics SDKs. The first
 * test calls the page bridge's event, preference and analytics methods and reads what reached the
 * SDK stubs and log tags. The other two deliver the engagement SDK's own push messages through the
 * messaging service and check the scripts the page receives, the delivered and clicked reports,
 * and the inbox dialog that clears the badge. loadedPage starts MainActivity and marks the site
 * loaded before anything is pushed.
 */
package com.talrolin.api.xtremepush

import com.framework.MainActivity
import com.framework.WebViewManager
import com.google.firebase.messaging.RemoteMessage
import com.talrolin.AppHost
import com.talrolin.IGTMessaging
import ie.imobile.extremepush.PushConnector
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.util.AbstractMap.SimpleEntry

/** The page's engagement events reach the SDKs and analytics; the engagement SDK's messages reach the page. */
class EngagementTest : AppHost() {

    private fun loadedPage(): MainActivity {
        val main = startMain()
        page(main).siteLoaded("")
        idle(1500)
        return main
    }

    /** The push service delivers one of the engagement SDK's own messages. */
    private fun pushFromSdk(notification: RemoteMessage.Notification?, data: Map<String, String>) =
        Robolectric.setupService(IGTMessaging::class.java).onMessageReceived(RemoteMessage("sender", "m", notification, data))

    /**
     * Counts the userVerification calls sent to the page for this URL; clicks and inbox openings
     * produce them.
     */
    private fun verified(url: String) = received("mobileBridge.userVerification( ${JSONObject.quote(url)} )").size

    @Test
    fun pageEventsReachTheSdksAndAnalytics() {
        val main = loadedPage()
        val page = page(main)
        page.appsFlyer("""{"eventName":"deposit"}""")
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").any { it.msg == """event {"eventName":"deposit"}""" })

        page.xtremePush("""{"event_name":"deposit","content":{"amount":10}}""")
        page.xtremePush("""{"event_name":"bet_placed"}""")
        page.xtremePush("""{"event_name":"Registration_Completed_web","content":{"customer_online_id":"C42"}}""")
        page.xtremePush("""{"content":{"amount":10}}""")
        page.xtremePush("""{"event_name":"deposit","content":"10"}""")
        // Only events with an event_name are passed on. Content reaches the SDK only when it is a
        // JSON object, and the registration event's content is dropped, so it arrives with null;
        // the event with string content is not recorded.
        assertEquals(listOf(SimpleEntry("deposit", """{"amount":10}"""), SimpleEntry("bet_placed", null),
            SimpleEntry("Registration_Completed_web", null)), PushConnector.mPushConnector.events)

        page.webPushNotificationsPreferences("""{"pushId":"promotions","status":"not_active"}""")
        page.webPushNotificationsPreferences("""{"pushId":"results","status":"ACTIVE"}""")
        // The page's status maps to 0 for not_active and 1 for ACTIVE, keyed by pushId.
        assertEquals(listOf("""subscription/unsubscription to {"promotions":0} was successful""",
            """subscription/unsubscription to {"results":1} was successful"""),
            ShadowLog.getLogsForTag("MyXPush").map { it.msg }.filter { it.startsWith("subscription") })

        // The analytics bridge is fetched from the WebView's registered JavaScript interfaces and
        // called directly, as page script would.
        val analytics = shadowOf(webView(main)).getJavascriptInterface("AnalyticsWebInterface") as MainActivity.AnalyticsWebInterface
        analytics.logEvent("bet_placed", """{"stake":5}""")
        analytics.setUserProperty("favourite_sport", "tennis")
        assertEquals(listOf("""event bet_placed {"stake":5}""", "user_property favourite_sport tennis"),
            ShadowLog.getLogsForTag("IGTAnalytics").map { it.msg }.takeLast(2))
    }

    @Test
    fun inlineMessageWaitsForTheSiteThenIsReportedDeliveredAndClicked() {
        // Clearing the flag makes the push arrive before any site load, so the inline message must
        // be held.
        WebViewManager.siteLoaded = false // a fresh process: the site has not loaded yet
        pushFromSdk(null, mapOf(PushConnector.KEY_ID to "in-1", PushConnector.KEY_CAMPAIGN_ID to "c7",
            PushConnector.KEY_INAPP_DATA to """{"title":"Boost"}""",
            PushConnector.KEY_DEEPLINK to "https://sportsbook.example/promotions/boost?src=inline"))
        val main = startMain()
        // Nothing reaches the page before siteLoaded, even though MainActivity has already
        // started.
        assertTrue(received("handleInlineMessage").isEmpty())
        page(main).siteLoaded("")
        idle(1500)
        assertEquals(listOf(""" window.mobileBridge.handleInlineMessage({"id":"in-1","cid":"c7","inapp_data":{"title":"Boost"}}); """),
            received("handleInlineMessage"))

        page(main).reportInlineMessageDelivered("unknown")
        page(main).reportInlineMessageDelivered("in-1")
        // The unknown id is ignored; only the message that was received is reported delivered.
        assertEquals(listOf("in-1"), PushConnector.mPushConnector.deliveredMessages)
        page(main).reportInlineMessageClicked("in-1")
        idle(10)
        // Clicking the inline message opens its deeplink through the page's userVerification.
        assertEquals(1, verified("https://sportsbook.example/promotions/boost?src=inline"))
    }

    @Test
    fun inboxMessagesCountOnTheBadgeAndOpenFromTheInbox() {
        val main = loadedPage()
        pushFromSdk(RemoteMessage.Notification("Weekend offer", "Boosted odds"),
            mapOf(PushConnector.KEY_ID to "box-1", PushConnector.KEY_DEEPLINK to "https://sportsbook.example/promotions/weekend"))
        idle(10)
        assertEquals(1, received("mobileBridge.updateInboxBadgeCount(1)").size)

        page(main).openInbox("")
        idle(10)
        val inbox = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Weekend offer"), shadowOf(inbox).items.map { it.toString() })
        // Opening the inbox resets the badge to 0 and lists the message by its notification title.
        assertEquals(1, received("mobileBridge.updateInboxBadgeCount(0)").size)
        shadowOf(inbox).clickOnItem(0)
        idle(10)
        assertEquals(1, verified("https://sportsbook.example/promotions/weekend"))
    }
}
