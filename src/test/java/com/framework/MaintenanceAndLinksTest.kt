/*
 * Covers the maintenance screen's life cycle and how the WebView clients handle window.open,
 * special links, downloads and the remote config script. It also covers a set of one-shot page
 * commands. Each test drives MainActivity through its window.android object or its WebView
 * clients. It then reads the effect from started intents, views, dialogs, the clipboard, the log
 * or the calls recorded as evaluated on the page. The maintenance screen is driven by hand: every
 * intent MainActivity starts for it goes to one ActivityController. The first intent creates the
 * screen, and later ones arrive through newIntent.
 */
package com.framework

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.talrolin.AppHost
import com.talrolin.api.web_view_popup.ActivityWebViewPopup
import com.talrolin.ui.betting.ActivityMaintenancePage
import com.talrolin.winin.pr.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The maintenance page, and web popups, links, remote config and the page's small commands. */
class MaintenanceAndLinksTest : AppHost() {

    /**
     * Reads a TextView's current text on the maintenance screen.
     */
    private fun text(screen: ActivityMaintenancePage, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun maintenancePageOpensRechecksAndClosesOnThePagesWord() {
        val main = startMain()
        val page = page(main)
        page.maintenanceInactive("{}")
        idle(10)
        // maintenanceInactive starts nothing when no maintenance screen was opened, so closing is
        // tied to an earlier maintenanceActive.
        assertNull("nothing to close before maintenance was active", shadowOf(main).nextStartedActivity)

        // The page's JSON fields title, text and footer fill the three TextViews checked below.
        page.maintenanceActive("""{"title":"Planned maintenance","text":"Back at 05:00","footer":"Call support"}""")
        idle(10)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ActivityMaintenancePage::class.java.name, open.component!!.className)
        // The started intent is turned into the screen by hand, as Robolectric records activity
        // starts without launching them.
        val controller = Robolectric.buildActivity(ActivityMaintenancePage::class.java, open).setup()
        val screen = controller.get()
        assertEquals("Planned maintenance", text(screen, R.id.text_title))
        assertEquals("Back at 05:00", text(screen, R.id.text_text))
        assertEquals("Call support", text(screen, R.id.text_footer))

        // The check button asks the page again; a second tap while the check runs is ignored.
        val check = screen.findViewById<Button>(R.id.button_check)
        // Calls made before the taps are counted first, so only the taps' effect is measured.
        val asked = received("mobileBridge.checkMaintenance").size
        check.performClick()
        check.performClick()
        idle(10)
        assertEquals(asked + 1, received("mobileBridge.checkMaintenance").size)
        // Only one new check reached the page, and the button stays hidden while that check is
        // pending.
        assertEquals(View.INVISIBLE, check.visibility)

        // The page answers that maintenance goes on: the singleTop screen gets the new texts.
        page.maintenanceActive("""{"title":"Still in maintenance","text":"Back at 06:00","footer":""}""")
        idle(10)
        // The second start reaches the same screen through newIntent rather than a new instance;
        // its texts update and the check button shows again.
        controller.newIntent(shadowOf(main).nextStartedActivity)
        assertEquals("Still in maintenance", text(screen, R.id.text_title))
        assertEquals(View.VISIBLE, check.visibility)

        // Maintenance over: the same screen closes and the site is loaded again.
        webView(main).loadUrl("about:blank")
        page.maintenanceInactive("{}")
        idle(10)
        val close = shadowOf(main).nextStartedActivity
        assertEquals(ActivityMaintenancePage::class.java.name, close.component!!.className)
        // The close intent also targets the maintenance screen; on arrival it finishes the screen,
        // and MainActivity reloads the site at the base address.
        controller.newIntent(close)
        assertTrue(screen.isFinishing)
        assertEquals("http://localhost", shadowOf(webView(main)).lastLoadedUrl)
    }

    @Test
    fun webViewClientsOpenPopupsRouteLinksAndStreamTheRemoteConfig() {
        val config = "window.appConfig = {\"brand\":\"test\"};"
        // Only the config path is served and every other request gets 404, so a request to a wrong
        // path would fail the content check.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/static/app-config.js") MockResponse().setBody(config)
                else MockResponse().setResponseCode(404)
        }
        // The app-config extra tells MainActivity where to fetch the script it later serves for
        // app-config.js.
        val main = startMain(
            Intent(app, MainActivity::class.java)
                .putExtra("app-config", server.url("/static/app-config.js").toString())
        )
        val webView = webView(main)

        // window.open: the transport message goes to a new popup screen, which hands its WebView back.
        val transport = webView.WebViewTransport()
        var delivered = false
        // The message's handler sets delivered when the popup sends the message back, the step
        // that hands the new WebView to the opener.
        val message = Message.obtain(Handler(Looper.getMainLooper()) { delivered = true; true })
        message.obj = transport
        // onCreateWindow accepts the window, and the message is parked for the popup screen
        // instead of being sent here.
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        val popupIntent = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebViewPopup::class.java.name, popupIntent.component!!.className)
        // The popup finds the parked message through this key in the static helperWebViewTransport
        // map.
        val key = popupIntent.getStringExtra("com.talrolin.winin.pr.IGT_WEB_VIEW_TRANSPORT")
        assertSame(message, ActivityWebViewPopup.helperWebViewTransport[key])
        val popupScreen = Robolectric.buildActivity(ActivityWebViewPopup::class.java, popupIntent).setup()
        idle()
        assertTrue(delivered)
        // The popup's first content child is its WebView, and that same WebView is the one placed
        // in the transport.
        assertSame(popupScreen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0), transport.webView)
        // The message is handed on once: a recreated popup (a rotation) starts without it.
        assertNull(ActivityWebViewPopup.helperWebViewTransport[key])
        // The key is already consumed, so recreate() builds the popup again without a transport;
        // the test goes on with this new instance.
        val popup = popupScreen.recreate().get()
        val popupWeb = popup.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

        // A tel: link on a device with no dialer leaves the popup open.
        shadowOf(app).checkActivities(true)
        // The link is still reported as handled although no dialer exists; no exception escapes
        // and the popup stays.
        assertTrue(shadowOf(popupWeb).webViewClient.shouldOverrideUrlLoading(popupWeb, request("tel:+15550100")))
        assertFalse(popup.isFinishing)
        shadowOf(app).checkActivities(false)

        // A download is offered at once (Android 10+ needs no storage permission for it).
        shadowOf(popupWeb).downloadListener.onDownloadStart(
            "https://sportsbook.example/files/statement.pdf", "UA", "attachment; filename=statement.pdf", "application/pdf", 10)
        // The download is offered through an AlertDialog that names the file.
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(offer.findViewById<TextView>(android.R.id.message)!!.text.contains("statement.pdf"))

        // mailto: starts the device's email app.
        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        // A mail app is registered for ACTION_SENDTO with the mailto scheme so the intent
        // resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })
        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:help@example.com")))
        val email = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // The address from the mailto: link is moved into EXTRA_EMAIL as a one-element array.
        assertArrayEquals(arrayOf("help@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // internalProxy links are handed to the page as a JS string.
        val proxied = "http://localhost/internalProxy?to=casino"
        // Returning true means the WebView does not navigate to the proxy link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(proxied)))
        val script = received("mobileBridge.internalProxy").single()
        // The argument is cut out of the evaluated call and parsed as a JSON array element, so it
        // must be a properly quoted JS string equal to the link.
        assertEquals(proxied, JSONArray("[" + script.substringAfter("internalProxy(").substringBefore(");") + "]").getString(0))

        // app-config.js is streamed from the address the start intent configured.
        val response = client.shouldInterceptRequest(webView, request("http://localhost/app-config.js"))
        // The body must match the served script exactly, so the app answers from the configured
        // address rather than from the site host the WebView asked.
        assertEquals(config, response.data.bufferedReader().readText())
    }

    @Test
    fun smallPageCommandsShowTheirEffect() {
        val main = startMain()
        val page = page(main)

        // The PDF is handed to a viewer rather than downloaded: ACTION_VIEW with the pdf MIME type
        // and NO_HISTORY, so the viewer is not kept in the back stack.
        page.mobileDownloadPdf("http://localhost/statements/2024.pdf")
        val pdf = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        assertEquals(Uri.parse("http://localhost/statements/2024.pdf"), pdf.data)
        assertEquals("application/pdf", pdf.type)
        assertTrue(pdf.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0)

        page.openLink("https://example.com/terms")
        assertEquals(Uri.parse("https://example.com/terms"), shadowOf(main).nextStartedActivity.data)

        page.copyToClipboard("PROMO42")
        // The copied text becomes the first item of the primary clip.
        assertEquals("PROMO42", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        // displayDebuggerButton adds a button to webviewContainer, and exactly one button with
        // that label must exist.
        page.displayDebuggerButton("")
        idle(10)
        val container = main.findViewById<CoordinatorLayout>(R.id.webviewContainer)
        val debug = (0 until container.childCount).map { container.getChildAt(it) }
            .single { it is Button && it.text == "TEST DEBUG" }
        debug.performClick()
        idle(10)
        // Tapping the debug button sends exactly one debuggerButtonAction call to the page.
        assertEquals(1, received("mobileBridge.debuggerButtonAction").size)

        page.mobileAppVersionIsNotAllowed("")
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.update_dialog_title), dialog.findViewById<TextView>(R.id.alert_update_title).text.toString())
        // The update dialog's first button opens the store page.
        dialog.findViewById<Button>(R.id.alertUpdateButton1).performClick()
        assertEquals(Uri.parse("https://play.google.com/store/apps/"), shadowOf(main).nextStartedActivity.data)

        // A page error is logged twice: at ERROR level under the tag WebErrorLogger:, and with
        // that prefix added to the message under IGTCrashlytics.
        page.errorLogger("TypeError: x is undefined")
        assertTrue(ShadowLog.getLogsForTag("WebErrorLogger:").any { it.type == Log.ERROR && it.msg == "TypeError: x is undefined" })
        assertTrue(ShadowLog.getLogsForTag("IGTCrashlytics").any { it.msg == "WebErrorLogger: TypeError: x is undefined" })
    }
}
