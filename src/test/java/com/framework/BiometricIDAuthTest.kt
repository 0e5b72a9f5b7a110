/*
 * Starts MainActivity through AppHost, calls the page's JavaScript interface the way the page
 * would, and checks both the stored preferences and the answers the app evaluated back into the
 * WebView. The sensor is switched with the BiometricManager shadow, and prompts end through
 * ShadowBiometricPrompt. PIN dialogs are always taken as the latest dialog and driven by clicking
 * their buttons. Answers are looked for only after idle(10) has run the main looper's pending
 * work.
 */
package com.framework

import android.hardware.biometrics.BiometricManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolin.AppHost
import com.talrolin.winin.pr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/** Biometric login, the page playing its part and Robolectric's biometric shadows the sensor; then the PIN dialogs' rules. */
class BiometricIDAuthTest : AppHost() {

    /**
     * An up-to-date answer to the start-up update check offers no dialog, so dialog() cannot pick
     * up an update dialog instead of a PIN dialog.
     */
    @Before
    fun answerTheUpdateCheck() {
        serveUpToDate()
    }

    /**
     * Must be set before startMain, since it decides what the BiometricManager shadow reports.
     */
    private fun sensor(available: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(available)

    /**
     * received keeps every earlier answer that names the call, so last() takes the newest one.
     */
    private fun lastAnswer(call: String) = received(call).last()

    /**
     * The cast throws if the latest dialog is not an androidx AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The !! throws if the dialog has no view with that id.
     */
    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun storedCredentialsLogThePageInAfterTheBiometricPrompt() {
        sensor(true)
        val main = startMain()
        val page = page(main)
        // This check comes before any credentials are stored, so the answer is NO_DATA.
        page.checkAvailability("")
        idle(10)
        assertTrue(lastAnswer("checkAvailabilityResponse").contains("'biometrics': 'NO_DATA'"))

        // The apostrophe in the password comes back escaped as \' inside the single-quoted answer
        // checked below.
        page.writeData("""{"username":"ann","password":"it's"}""")
        assertEquals("ann", main.preference.credentialsForBiometricsLogin!!.username)
        page.checkAvailability("")
        idle(10)
        assertTrue(lastAnswer("checkAvailabilityResponse").contains("'biometrics': 'DATA'"))

        // The string "TRUE" is what turns isAllowBiometrics on.
        page.biometricsSettingsState("TRUE")
        assertTrue(main.preference.isAllowBiometrics)
        page.checkBiometricsSettings("")
        idle(10)
        assertTrue(lastAnswer("checkBiometricsSettingsResponse").contains("'biometrics_display': 'true', 'biometrics_enabled':'true'"))

        page.readData("")
        idle(10)
        // readData sends nothing until the biometric prompt succeeds.
        assertTrue(received("readDataResponse").isEmpty())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle(10)
        assertTrue(lastAnswer("readDataResponse").contains("""{'username': 'ann', 'password': 'it\'s'}"""))

        // clearData sends a new NO_DATA availability answer without the page asking for one.
        page.clearData("")
        idle(10)
        assertNull(main.preference.credentialsForBiometricsLogin)
        assertTrue(lastAnswer("checkAvailabilityResponse").contains("'biometrics': 'NO_DATA'"))
    }

    @Test
    fun withoutASensorThePageIsToldBiometricsAreUnavailable() {
        // Even with credentials stored, a device that cannot authenticate reports NO_DATA and
        // biometrics_display false.
        sensor(false)
        val page = page(startMain())
        page.writeData("""{"username":"ann","password":"pw"}""")
        page.checkAvailability("")
        page.checkBiometricsSettings("")
        idle(10)
        assertTrue(lastAnswer("checkAvailabilityResponse").contains("'biometrics': 'NO_DATA'"))
        assertTrue(lastAnswer("checkBiometricsSettingsResponse").contains("'biometrics_display': 'false'"))
    }

    @Test
    fun pinSetUpTakesFourDigitsThenLogsIn() {
        val main = startMain()
        page(main).writeData("""{"username":"ann","password":"pw"}""")
        BiometricIDAuth.setUpPin(true)
        val setUp = dialog()
        val pin = setUp.findViewById<EditText>(R.id.set_pin_EditText)!!
        val submit = setUp.findViewById<Button>(R.id.alertButton2)!!
        // Three digits leave submit disabled, and it is enabled only at four.
        pin.setText("123")
        assertFalse(submit.isEnabled)
        pin.setText("1234")
        assertTrue(submit.isEnabled)
        submit.performClick()
        idle(10)
        assertEquals("1234", main.preference.pin)
        assertTrue(lastAnswer("readDataResponse").contains("'username': 'ann'"))
    }

    @Test
    fun threeWrongPinsForgetTheCredentials() {
        val main = startMain()
        page(main).writeData("""{"username":"ann","password":"pw"}""")
        // Set directly, so this test skips the set-up dialog.
        main.preference.pin = "1234"
        var loggedIn = false
        // Fills the PIN field of whichever dialog is latest and presses its first button.
        fun enter(digits: String) {
            val ask = dialog()
            ask.findViewById<EditText>(R.id.set_pin_EditText)!!.setText(digits)
            ask.findViewById<Button>(R.id.alertButton1)!!.performClick()
        }

        BiometricIDAuth.askForPin { loggedIn = true }
        enter("0000")
        assertEquals(app.getString(R.string.pin_is_incorrect_you_have_more_attempts, 2), dialog().text(R.id.alert_subtitle))
        // Closing the error with its first button leads back to a dialog with a PIN field for the
        // next try.
        dialog().findViewById<Button>(R.id.alertButton1)!!.performClick()
        enter("1111")
        assertEquals(app.getString(R.string.pin_is_incorrect_you_have_1_more_attempt), dialog().text(R.id.alert_subtitle))
        dialog().findViewById<Button>(R.id.alertButton1)!!.performClick()
        // The third wrong PIN clears the PIN to "", removes the credentials and sends NO_DATA to
        // the page.
        enter("2222")
        idle(10)

        assertFalse(loggedIn)
        assertEquals(app.getString(R.string.pin_login_failed_please_login_again), dialog().text(R.id.alert_subtitle))
        assertEquals("", main.preference.pin)
        assertNull(main.preference.credentialsForBiometricsLogin)
        assertTrue(lastAnswer("checkAvailabilityResponse").contains("'biometrics': 'NO_DATA'"))

        // Credentials and PIN are restored, and a correct PIN on the first try after the lockout
        // logs in.
        page(main).writeData("""{"username":"ann","password":"pw"}""")
        main.preference.pin = "1234"
        BiometricIDAuth.askForPin { loggedIn = true }
        enter("1234")
        assertTrue("attempts start again at three", loggedIn)
    }
}
