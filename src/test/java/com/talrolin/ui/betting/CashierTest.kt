/*
 * Plays the page's cashier calls against MainActivity and checks each route back: the cashier and
 * popup-bridge activities it starts, deep links delivered to MainActivity, and a Custom Tab opened
 * for IGT pay. Each route has to end in a cashierClosed message to the page. Most routes carry the
 * URL given earlier through returnCashierURL, and the payment-provider link carries a fixed result
 * instead. For that reason every test calls returnCashierURL before it opens anything.
 */
package com.talrolin.ui.betting

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.framework.MainActivity
import com.talrolin.AppHost
import com.talrolin.winin.pr.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The page opens the cashier screens; their return links report cashierClosed with the URL the page gave. */
class CashierTest : AppHost() {
    private val returned = "https://sportsbook.example/sports/home"

    private fun closed(param: String = returned) = received("mobileBridge.cashierClosed( ${JSONObject.quote(param)} )").size

    @Test
    fun cashierOpensOnTheUrlAndItsReturnLinksReportTheReturnedUrl() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2500)
        val page = page(main.get())
        page.returnCashierURL(returned)
        page.openCashier("https://cashier.example/deposit")
        val opened = shadowOf(main.get()).nextStartedActivity
        assertEquals(ActivityCashier::class.java.name, opened.component!!.className)
        // The cashier is built from the exact intent MainActivity started, so the URL it loads can
        // only have come from that intent.
        val cashier = Robolectric.buildActivity(ActivityCashier::class.java, opened).setup().get()
        val webView = cashier.findViewById<WebView>(R.id.cashierWebView)
        assertEquals("https://cashier.example/deposit", shadowOf(webView).lastLoadedUrl)

        // The cashier page going to the wallet page closes it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("https://sportsbook.example/account/wallet-page")))
        assertTrue(cashier.isFinishing)
        idle(10)
        // The report is counted only after idle(10) has let posted work run.
        assertEquals(1, closed())

        // A /wallet-page deep link delivered to MainActivity reports the same and brings MainActivity to the front.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://sportsbook.example/wallet-page")))
        idle(10)
        // Counts add up across the test: one from the cashier and one from this link.
        assertEquals(2, closed())
        // The deep link also starts MainActivity itself again, which brings it to the front.
        assertEquals(MainActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)

        // Payment-provider return links report their own result.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://sportsbook.example/pnm-payment-completed")))
        idle(10)
        // This link reports the fixed string pnmPaymentCompleted instead of the returned URL, so
        // its own count starts at 1.
        assertEquals(1, closed("pnmPaymentCompleted"))
    }

    @Test
    fun popUpBridgeAndIgtPayOpenAndReportWhenClosed() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2500)
        val page = page(main.get())
        page.returnCashierURL(returned)
        page.openPopUpBridge("https://cashier.example/paypal")
        val opened = shadowOf(main.get()).nextStartedActivity
        assertEquals(ActivityPopUpBridge::class.java.name, opened.component!!.className)
        val bridge = Robolectric.buildActivity(ActivityPopUpBridge::class.java, opened).setup().get()
        assertEquals("https://cashier.example/paypal", shadowOf(bridge.findViewById<WebView>(R.id.cashierWebView)).lastLoadedUrl)
        // Backing out of the bridge activity is enough both to finish it and to report the close.
        bridge.onBackPressedDispatcher.onBackPressed()
        idle(10)
        assertTrue(bridge.isFinishing)
        assertEquals(1, closed())

        page.openIgtPay("https://pay.example/igtpay")
        val tab = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://pay.example/igtpay", tab.dataString)
        // The session extra marks the intent as a Custom Tabs launch rather than a plain browser
        // view.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        main.pause().stop()
        idle(10)
        // Stopping MainActivity while the tab is open adds no report; the count stays at 1, the
        // one from the bridge.
        assertEquals(1, closed())
        main.restart().resume()
        idle(10)
        // Coming back to MainActivity after the tab is what reports the close, raising the count
        // to 2.
        assertEquals(2, closed())
    }
}
