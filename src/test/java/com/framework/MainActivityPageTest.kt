/*
 * Exercises MainActivity's side of the page bridge by calling the object registered as
 * window.android directly, then idling the main looper so posted work runs. What the app evaluates
 * in the WebView is recorded, and the tests filter it by function name to check the answers.
 * Dialogs are read from Robolectric's latest-dialog record and started intents from the activity's
 * shadow. Every test first queues an up-to-date answer for the self-update check, so an error
 * dialog from that check cannot mix with the dialogs under test.
 */
package com.framework

import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.framework.FragmentsNavigation.FRAGMENT_LOGIN_PAGE
import com.framework.utils.FragmentUtils
import com.talrolin.AppHost
import com.talrolin.PageWebView
import com.talrolin.winin.pr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Page commands answered by MainActivity itself: site loaded, key-value store, app rating, network loss and back press. */
class MainActivityPageTest : AppHost() {

    @Before
    fun answerTheUpdateCheck() {
        serveUpToDate()
    }

    /**
     * Returns the most recently created dialog, or null when none was created; tests compare it by
     * identity to tell whether a new dialog appeared.
     */
    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun siteLoadedSendsDeviceInfoAndBiometricsAndMaintenanceCheckAndRemovesTheSplash() {
        val main = startMain()
        assertNotNull(main.findViewById(R.id.animation_view))
        // Calls made while the activity started are dropped, so single() below counts only what
        // siteLoaded triggers.
        PageWebView.received.clear()

        page(main).siteLoaded("")
        // Idles 100 ms of looper time so that work posted by siteLoaded runs before the checks.
        idle(100)

        val info = received("mobileBridge.mobileDeviceInfo").single()
        assertTrue(info, info.contains("'model': '${Build.MODEL}'"))
        assertTrue(info, info.contains("'sdk_version': '${Build.VERSION.SDK_INT}'"))
        assertTrue(info, info.contains("'version_name': '1.2'"))
        assertEquals(1, received("nativeBiometrics.checkAvailabilityResponse").size)
        assertEquals(1, received("nativeBiometrics.checkBiometricsSettingsResponse").size)
        assertEquals(1, received("mobileBridge.checkMaintenance").size)
        // The splash animation view, present after start, is gone from the hierarchy once the site
        // reports loaded.
        assertNull(main.findViewById(R.id.animation_view))
    }

    @Test
    fun keyValueStoreAnswersStoredAndUnknownKeys() {
        val page = page(startMain())
        page.setKeyValue("""{"a":"1","b":"2"}""")
        // Each getKeyValue yields one getKeyValueFromNative call, and the answers are checked in
        // the order the keys were asked.
        page.getKeyValue("b")
        page.getKeyValue("unknown")
        idle(100)

        val answers = received("mobileBridge.getKeyValueFromNative")
        assertTrue(answers[0], answers[0].contains("""{'key': "b", 'value': "2"}"""))
        // A key that was never stored is answered with an empty string value, not left without an
        // answer.
        assertTrue(answers[1], answers[1].contains("""{'key': "unknown", 'value': ""}"""))
    }

    @Test
    fun appRatingCountsBelowTheLimitThenAsksAndRecordsTheAnswer() {
        val main = startMain()
        val page = page(main)
        // The limit arrives from the page as a string and is stored as the Int 3.
        page.appRatingCountLimit("3")
        assertEquals(3, main.preference.appRatingCountLimit)

        // Two calls stay below the limit of 3: the count rises to 2 and no dialog is built.
        repeat(2) { page.appRating("") }
        idle()
        assertEquals(2, main.preference.appRatingCount)
        assertNull(lastDialog())

        // The third call reaches the limit and shows the rating dialog.
        page.appRating("")
        idle()
        var dialog = lastDialog()!!
        assertTrue(dialog.isShowing)
        // The second button declines: the dialog closes, the counter restarts at 0 and the app
        // stays unrated, so three more calls are needed before it asks again.
        dialog.findViewById<Button>(R.id.alertRatingButton2)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, main.preference.appRatingCount)
        assertFalse(main.preference.isAppRated)

        repeat(3) { page.appRating("") }
        idle()
        dialog = lastDialog()!!
        // The first button accepts: the app is marked as rated and the store page is opened.
        dialog.findViewById<Button>(R.id.alertRatingButton1)!!.performClick()
        assertTrue(main.preference.isAppRated)
        assertEquals("https://play.google.com/store/apps", shadowOf(main).nextStartedActivity.dataString)

        repeat(3) { page.appRating("") }
        idle()
        // Reaching the limit again after rating builds no new dialog, so the latest dialog is
        // still the earlier one.
        assertSame("a rated app is not asked again", dialog, lastDialog())
    }

    @Test
    fun losingTheNetworkShowsTheNoInternetDialog() {
        val main = startMain()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // Every registered network callback is told the active network was lost.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        idle()

        val dialog = lastDialog()!!
        assertEquals(app.getString(R.string.no_internet_description), dialog.message())
        // The positive button opens the Wi-Fi settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun backPressAsksBeforeExiting() {
        val main = startMain()
        main.onBackPressedDispatcher.onBackPressed()
        var dialog = lastDialog()!!
        assertEquals(app.getString(R.string.exit_app), dialog.message())
        // 1500 ms of idle lets any delayed work settle before isFinishing is read, for both the
        // decline here and the confirm below.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle(1500)
        assertFalse(main.isFinishing)

        main.onBackPressedDispatcher.onBackPressed()
        dialog = lastDialog()!!
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1500)
        assertTrue(main.isFinishing)
    }

    @Test
    fun navigateToKeepsTheBackStack() {
        val main = startMain()
        val manager = main.supportFragmentManager
        // Each navigation is followed by an idle, since fragment transactions are committed
        // asynchronously on the main looper.
        fun go(action: FragmentAction) {
            main.navigateTo(action)
            idle()
        }
        fun plain(tag: String, popTo: String = "", replace: Boolean = false) =
            FragmentAction(Fragment::class.java.name, tag, tag, popBackStackToTag = popTo, replaceCurrentFragment = replace)
        // Lists the back-stack entry names from bottom to top.
        fun stack() = (0 until manager.backStackEntryCount).map { manager.getBackStackEntryAt(it).name }

        go(FragmentAction(FRAGMENT_LOGIN_PAGE))
        val login = manager.findFragmentByTag(FRAGMENT_LOGIN_PAGE)
        // Navigating again to the fragment already on top leaves the stack unchanged.
        go(FragmentAction(FRAGMENT_LOGIN_PAGE))
        assertEquals("the current fragment is not added twice", listOf(FRAGMENT_LOGIN_PAGE), stack())

        go(plain("A"))
        go(plain("B"))
        // Popping to A removes B before C is pushed, which leaves login, A, C.
        go(plain("C", popTo = "A"))
        assertEquals(listOf(FRAGMENT_LOGIN_PAGE, "A", "C"), stack())
        assertEquals("C", FragmentUtils.getCurrentFragmentTag(manager))

        val c = manager.findFragmentByTag("C")
        // Replace with the current tag swaps in a new C instance without adding an entry.
        go(plain("C", replace = true))
        assertEquals(listOf(FRAGMENT_LOGIN_PAGE, "A", "C"), stack())
        assertNotSame(c, FragmentUtils.getCurrentFragment(manager))

        // The login page is already in the stack, so going to it pops back to its entry and reuses
        // the first instance.
        go(FragmentAction(FRAGMENT_LOGIN_PAGE))
        assertEquals("the login page is popped back to, not added", listOf(FRAGMENT_LOGIN_PAGE), stack())
        assertSame(login, FragmentUtils.getCurrentFragment(manager))

        // Closing the bottom fragment empties the back stack.
        main.closeFragment(login!!)
        idle()
        assertEquals(0, manager.backStackEntryCount)
    }
}
