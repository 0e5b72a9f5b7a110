/*
 * Exercises the login-to-verification flow in MainActivity, with the test acting as the web page.
 * It calls the JavaScript interface methods the page would call and reads back the mobileBridge
 * scripts the app sends. A check runs in order: licence request, licence answer, packet sent in
 * validateGeolocation, validation answer, then a verified or failed message and the time of the
 * next check. Session events, an IP change and on-premise mode start further checks, while logout
 * and session expiry stop them. Location and permissions are faked through Robolectric shadows,
 * and @After resets the process-wide flags that on-premise mode can leave set.
 */
package com.talrolin.ui.betting.geostates

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.webkit.CookieManager
import android.widget.LinearLayout
import android.widget.TextView
import com.framework.MainActivity
import com.framework.WebViewManager
import com.google.firebase.messaging.FirebaseMessaging
import com.talrolin.AppHost
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.ui.betting.ActivityVelveTecErrors
import com.talrolin.utils.changeBuildConfigFieldValue
import com.talrolin.winin.pr.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

/** Login/logout and geolocation verification, with the test playing the page. */
class GeolocationTest : AppHost() {

    /**
     * A licence answer that expires an hour (3,600,000 ms) after the test object is made, so it
     * stays unexpired for the whole test.
     */
    private val licence = """{"expires_in_milliseconds": ${System.currentTimeMillis() + 3_600_000}, "license": "LIC-1"}"""
    /**
     * A passing validation: next check in 600 s, less a 60 s buffer, which gives the 540,000 ms
     * asserted below.
     */
    private val allowed = """{"Result": {"IsValid": true, "NextGeolocationInSeconds": 600, "BufferTime": 60}}"""

    private fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Gives the GPS provider a fresh last-known fix; without it the app has no location to put in
     * the packet.
     */
    private fun setLocation() = shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
        LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { latitude = 36.17; longitude = -115.14; time = System.currentTimeMillis() }
    )

    /** The packet the app sent in its last `validateGeolocation(...)`. */
    private fun lastPacket(): JSONObject {
        val script = received("mobileBridge.validateGeolocation").last()
        // The packet travels as a quoted JSON string argument. The text between the first '(' and
        // the last ')' is wrapped in [ ] so JSONArray unescapes it, and getString(0) yields the
        // packet text, which is then parsed as an object.
        return JSONObject(JSONArray("[" + script.substringAfter("(").substringBeforeLast(")") + "]").getString(0))
    }

    /** Runs action and waits until the geolocation timer it starts (its own thread) has done its work. */
    private fun afterTimer(action: () -> Unit) {
        // Threads named IGTGeoTimer are sampled before and after the action, so only the ones the
        // action started are waited on. Each new one is joined for at most 30 s; a thread still
        // running after that is left behind and the test goes on.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name == "IGTGeoTimer" }.toSet() }
        val before = timers()
        action()
        idle()
        (timers() - before).forEach { it.join(30_000) }
        idle(100)
    }

    private fun login(): Pair<MainActivity, MainActivity.WebViewJavascriptInterface> {
        val main = startMain()
        val page = page(main)
        page.userAccountNumber("12345")
        idle(1600)
        return main to page
    }

    private fun verified(): Pair<MainActivity, MainActivity.WebViewJavascriptInterface> {
        grantLocation()
        setLocation()
        val (main, page) = login()
        // Login on its own asks the page for a licence exactly once.
        assertEquals(1, received("mobileBridge.getLicense").size)
        page.licenseSuccess(licence)
        idle(100)
        page.validateGeolocationSuccess(allowed)
        idle(100)
        return main to page
    }

    @Test
    fun loginStoresTheUserRegistersPushAndAsksForLocation() {
        CookieManager.getInstance().setCookie("https://sportsbook.operator.example/fromwebview", "ASP.NET_SessionId=s1")
        val main = startMain()
        val page = page(main)
        // An empty account number fails login: a toast appears, and there is no permission
        // request, no push registration and no dialog.
        page.userAccountNumber("")
        idle(1600)
        assertEquals("Login failed please try again.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).lastRequestedPermission)
        assertTrue(received("mobileBridge.pushNotification").isEmpty())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // The hardware name ranchu makes the device look like an emulator, which leads to the
        // device-rooted dialog checked below.
        ShadowBuild.setHardware("ranchu")
        page.userAccountNumber("12345")
        idle(1600)
        assertEquals("12345", main.preference.getUserID())
        // The session id is read from the ASP.NET_SessionId cookie set above for the operator
        // site.
        assertEquals("s1", main.preference.getAspDotNetSessionID())
        val token = FirebaseMessaging.getInstance().token.result
        // The push message carries the Firebase token; single() also proves it was sent only once.
        assertTrue(received("mobileBridge.pushNotification").single().contains(token))
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(main).lastRequestedPermission.requestedPermissions)

        // Emulator: the dialog's OK closes the app.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.device_is_rooted_text), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun verifiesTheLocationThroughThePageAndSchedulesTheNextCheck() {
        val (main, _) = verified()
        val packet = lastPacket()
        assertEquals("LIC-1", packet.getString("license"))
        assertEquals("12345", packet.getString("userId"))
        // The reason the app gives for a check started by login.
        assertEquals("Android Login", packet.getString("reason"))
        assertEquals(36.17, packet.getJSONObject("location").getDouble("latitude"), 1e-9)
        assertEquals(1, received("mobileBridge.geolocationInProgress").size)
        assertEquals(1, received("mobileBridge.locationVerified").size)
        assertTrue(received("mobileBridge.geolocationFailed").isEmpty())
        // The next check is stored as NextGeolocationInSeconds minus BufferTime, in ms: (600 − 60)
        // × 1000 = 540,000.
        assertEquals((600L - 60) * 1000, main.preference.geNextGeolocationInMillSeconds())
    }

    @Test
    fun failuresReachThePageAndTheErrorScreenTriesAgain() {
        grantLocation()
        val (main, page) = login()
        // A failed licence is itself reported to the page as a failed check.
        page.licenseFailed("no licence")
        idle(100)
        assertEquals(1, received("mobileBridge.geolocationFailed").size)

        // No location: the SDK's error fails the check.
        page.showLocationMessage("2")
        idle(100)
        page.licenseSuccess(licence)
        idle(100)
        // Location permission is granted but no fix is set, so after the licence arrives the check
        // fails without sending any packet.
        assertEquals(2, received("mobileBridge.geolocationFailed").size)
        assertTrue(received("mobileBridge.validateGeolocation").isEmpty())

        // The SDK's failure made the licence stale: the next check fetches it again.
        setLocation()
        page.showLocationMessage("2")
        idle(100)
        // Third licence request: one at login, one for the check above, and one more because that
        // failure made the licence stale.
        assertEquals(3, received("mobileBridge.getLicense").size)
        page.licenseSuccess(licence)
        idle(100)
        page.validateGeolocationSuccess(
            """{"Result": {"IsValid": false, "Troubleshooter": [
                {"Message": "Turn off your VPN.", "CanRetry": true, "RuleTitle": "VPN"},
                {"Message": "Move inside the state.", "CanRetry": false}]}}"""
        )
        idle(100)
        // The third failure message includes the number of troubleshooter entries, here 2.
        assertTrue(received("mobileBridge.geolocationFailed")[2].contains("'count': 2"))

        page.showLocationMessage("1")
        idle(100)
        val request = shadowOf(main).nextStartedActivityForResult
        // The error screen is started for a result, so its answer comes back through
        // MainActivity's result handling.
        assertEquals(ActivityVelveTecErrors::class.java.name, request.intent.component!!.className)
        val errors = Robolectric.buildActivity(ActivityVelveTecErrors::class.java, request.intent).setup()
        val screen = errors.get()
        val rows = screen.findViewById<LinearLayout>(R.id.error_views_layout)
        assertEquals(2, rows.childCount)
        // A row whose entry has a RuleTitle shows it as the title. The second entry has none, and
        // its Message is read from the row's error text view.
        assertEquals("VPN", rows.getChildAt(0).findViewById<TextView>(R.id.title_error).text.toString())
        assertEquals("Move inside the state.", rows.getChildAt(1).findViewById<TextView>(R.id.error).text.toString())
        // The same errors reaching the open screen again replace its rows.
        errors.newIntent(request.intent)
        assertEquals(2, rows.childCount)

        // Try again ends the screen with RESULT_OK; the test then hands that result to
        // MainActivity as the system would.
        screen.findViewById<TextView>(R.id.button_try_again).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        idle(100)
        assertEquals(3, received("mobileBridge.getLicense").size)
        // The retry sends a second packet without a fourth licence request, so the licence fetched
        // before is reused.
        assertEquals(2, received("mobileBridge.validateGeolocation").size)
    }

    @Test
    fun sessionEventsDriveTimedChecksAndLogoutCancelsThePendingOne() {
        val (main, page) = verified()
        page.sessionActive("""{"AccessTokenExpirationUTC": "2099-01-01T00:00:00.000Z"}""")
        idle()
        // The expiry string is parsed as UTC and stored; the asserted value is its epoch
        // milliseconds.
        assertEquals(4070908800000L, main.preference.geTokenExpirationTime().time)

        // An IP change runs a timed check at once, with the unexpired licence (not fetched again).
        afterTimer { page.IPchanged("changed") }
        assertEquals(2, received("mobileBridge.validateGeolocation").size)
        assertEquals("Android IP address changed", lastPacket().getString("reason"))
        assertEquals(1, received("mobileBridge.getLicense").size)
        // The timed check also tells the page once that it is running in the background.
        assertEquals(1, received("mobileBridge.geolocationInBackground").size)

        // Logout while that check is pending: its answer verifies nothing and schedules nothing.
        page.mobileLogout("")
        idle()
        page.validateGeolocationSuccess(allowed)
        idle(100)
        assertEquals(1, received("mobileBridge.locationVerified").size)
        // After logout, the pending check's answer neither adds a locationVerified message nor
        // sets a next-check time, which stays -1.
        assertEquals(-1L, main.preference.geNextGeolocationInMillSecondsSinceJanuary1970())

        // An expired session runs no timed check.
        page.sessionExpired("")
        idle()
        // After sessionExpired, the IP change's timer sends no packet; the count stays at 2.
        afterTimer { page.IPchanged("changed") }
        assertEquals(2, received("mobileBridge.validateGeolocation").size)
    }

    @Test
    fun aCheckAskedWhileTheNotificationRequestIsPendingRunsOnceThatIsAnswered() {
        grantLocation()
        setLocation()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(2500)
        val main = screen.get()
        val page = page(main)
        main.preference.setMinimumLoginsCount(1)
        page.userAccountNumber("12345")
        idle(1600)
        page.licenseSuccess(licence)
        idle(100)
        page.validateGeolocationSuccess(allowed)
        idle(2000)
        val asked = shadowOf(main).lastRequestedPermission
        // With the minimum logins count set to 1, the verified login is followed by a request for
        // POST_NOTIFICATIONS and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())

        page.showLocationMessage("1")
        idle(100)
        // While that request is open, the check asked for by showLocationMessage is held back, so
        // there is still only one packet.
        assertEquals(1, received("mobileBridge.validateGeolocation").size)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // After the permission answer and a pause and resume, the held check runs and sends a
        // second packet.
        screen.pause().resume()
        idle(100)
        assertEquals(2, received("mobileBridge.validateGeolocation").size)
    }

    @Test
    fun onPremiseVerificationRunsContinuousVerificationUntilItEnds() {
        val (_, page) = verified()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE
        )
        // Bluetooth permissions and an enabled default adapter are set before on-premise mode
        // starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        page.onPremiseVerificationStart("")
        idle(100)
        // Starting on-premise mode sends a check whose reason is Verification.
        assertEquals("Verification", lastPacket().getString("reason"))
        page.validateGeolocationSuccess(allowed)
        idle(100)
        // The verified message for that check is marked as on-premise.
        assertTrue(received("mobileBridge.locationVerified").last().contains("on_premise_verification"))

        page.onPremiseVerificationEnd("")
        idle(100)
        assertEquals(1, received("mobileBridge.disableOnPremiseGeolocationButton").size)
        // Ending on-premise mode disables the page's button and falls back to a check with the
        // periodic reason; GEO_COMPLY_GIF reads false afterwards.
        assertEquals("Android Periodic Check", lastPacket().getString("reason"))
        assertEquals(false, BuildConfig.GEO_COMPLY_GIF)
    }

    @After
    fun leaveOnPremiseMode() {
        // BuildConfig fields and the WebViewManager action are shared by the whole test process.
        // Resetting them here keeps a test that changed them from affecting the next one.
        changeBuildConfigFieldValue("GEO_COMPLY_GIF", false)
        changeBuildConfigFieldValue("VELVETEC_BLUETOOTH_REQUIRED", false)
        WebViewManager.setgeolocationAction("")
    }
}
