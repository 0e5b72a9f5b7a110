/*
 * Connects a WebView login page to Android biometric login. The page calls into this single object
 * to store, read or clear credentials, and results go back through evaluateJavascript calls on
 * window.nativeBiometrics and window.mobileBridge. Stored credentials, the 4-digit PIN and the
 * biometrics switch all live on the shared preferences object, and activity, betWebView and
 * preferences must be assigned before most calls. readData shows a BiometricPrompt; on success in
 * USE_PIN builds, askForPin must match the stored PIN before doLogIn hands the credentials to the
 * page. Wrong PINs count pinAttempts down from 3, and running out or resetting clears both PIN and
 * credentials and re-sends availability to the page.
 */
package com.framework

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.winin.pr.R
import java.util.Locale
import java.util.concurrent.Executor

/**
 * State is kept in mutable fields of this one object, so every caller shares the same activity,
 * WebView, preferences and attempt counter, and a dialog chain started from one call reads
 * whatever values are current when its buttons are pressed.
 */
object BiometricIDAuth {
    /**
     * Host for every dialog and for the BiometricPrompt; the dialog methods quietly show nothing
     * while it is null, but doReadData dereferences it with !! and throws.
     */
    var activity: FragmentActivity? = null
    /**
     * Page that receives all JavaScript callbacks; while it is null, the safe calls skip
     * evaluateJavascript and nothing is reported.
     */
    var betWebView: WebView? = null
    /**
     * Source of pin, credentialsForBiometricsLogin and isAllowBiometrics; writeData, doLogIn and
     * checkAvailabilityResponse dereference it with !!, so it must be set before they run.
     */
    var preferences: CPreference? = null
    /**
     * Remaining PIN tries shared by askForPin and showWrongPinDialog: lowered by one on each wrong
     * entry and put back to 3 after a correct PIN or once it reaches 0.
     */
    var pinAttempts: Int = 3
    /**
     * These three are assigned afresh on every doReadData call and are read nowhere else, so they
     * only hold values after the first readData has run on the main thread.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    //data - {"username": "...", "password": "..."}
    fun writeData(data: String) {
        val biometricManager = BiometricManager.from(App.app.applicationContext)

        // Only BIOMETRIC_SUCCESS for weak or strong biometrics counts as usable; any error code,
        // such as no hardware or nothing enrolled, makes this false and sends the data straight to
        // the else branch.
        val canEvaluatePolicy =
            biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or
                    BiometricManager.Authenticators.BIOMETRIC_STRONG)  == BiometricManager.BIOMETRIC_SUCCESS

        val pinString = preferences!!.pin
        val savedCredentials = preferences!!.credentialsForBiometricsLogin
        // Parsed here only to compare usernames; the !! throws if the JSON parses to null.
        val resultCredentials = GsonHelper.gson.fromJson(data, Credentials::class.java)!!

        val allowBiometrics = preferences!!.isAllowBiometrics

        // Credentials of another user are already stored for biometric login: ask before replacing them.
        if (canEvaluatePolicy and (pinString.isNotEmpty() and ((savedCredentials != null) and BuildConfig.USE_PIN) and allowBiometrics) and !resultCredentials.username.equals(savedCredentials?.username)) {
            // Example: with biometrics available, PIN 1234, USE_PIN on, biometrics allowed and
            // user ann stored, data for bob lands here and ann's credentials stay until the PIN is
            // confirmed; data for ann again goes to the else branch. Posting to the main looper
            // puts the dialog on the UI thread whatever thread called writeData.
            Handler(Looper.getMainLooper()).postDelayed({
                pinChangeConfirmation(resultCredentials)
            }, 1)
        } else {
            Logger.d("BiometricIDAuth",  "%%%%%%%%%%%%%%%%writeData entered!!!!")
            // Every other case, including no PIN, no stored credentials, the switch off or the
            // same username, overwrites the stored credentials without asking.
            preferences!!.credentialsForBiometricsLogin =
                GsonHelper.gson.fromJson(data, Credentials::class.java)
        }
    }

    /**
     * Posts doReadData to the main looper so that the prompt is built and shown on the UI thread;
     * the 1 ms delay only makes it run in a later message.
     */
    fun readData() {
        Logger.d("BiometricIDAuth",  "%%%%%%%%%%%%%%%%%%readData entered!!!!")
        Handler(Looper.getMainLooper()).postDelayed({
            doReadData()
        }, 1)
    }

    /**
     * Wipes PIN and credentials when preferences exist, then re-sends availability, which with no
     * credentials reports NO_DATA to the page.
     */
    fun clearData() {
        Logger.d("BiometricIDAuth",  "%%%%%%%%%%%% clearData entered!!!!")
        if(preferences != null) {
            preferences!!.pin = ""
            preferences!!.credentialsForBiometricsLogin = null
        }
        checkAvailability()
    }

    fun doReadData() {
        // The main executor delivers the prompt callbacks on the UI thread, which the PIN dialog
        // and the evaluateJavascript call in doLogIn both need.
        executor = ContextCompat.getMainExecutor(App.app.applicationContext)
        biometricPrompt =
            BiometricPrompt(activity!!, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // In USE_PIN builds a successful scan is not enough: the stored PIN must also
                    // be entered before the credentials go to the page.
                    if (BuildConfig.USE_PIN) {
                        askForPin { doLogIn() }
                    } else {
                        doLogIn()
                    }
                }
            })
        // Confirmation is turned off so passive methods such as face unlock finish without an
        // extra tap; the library requires a negative button text when device credentials are not
        // allowed.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(App.app.resources.getText(com.velvetec.R.string.app_name))
            .setSubtitle(App.app.getString(R.string.log_in_using_your_biometric_credential))
            .setNegativeButtonText(App.app.getString(R.string.use_account_password))
            .setConfirmationRequired(false)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Picks a single-entry dialog or an entry-plus-confirmation pair by CONFIRM_PIN; callLogIn
     * decides whether doLogIn follows once the PIN is stored. It is also the restart point after a
     * confirmation mismatch.
     */
    internal fun setUpPin(callLogIn : Boolean) {
        if(BuildConfig.CONFIRM_PIN){
            setUpPinWithConfirm(callLogIn)
        }else {
            setUpPinWithoutConfirm(callLogIn)
        }
    }

    /**
     * Stores whatever four characters are submitted as the PIN, with no second entry.
     */
    private fun setUpPinWithoutConfirm(callLogIn: Boolean) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_set_up_pin, null)
            val enterPinEditText: EditText = dialogView.findViewById(R.id.set_pin_EditText)
            val submitButton: Button = dialogView.findViewById(R.id.alertButton2)
            val cancelButton: Button = dialogView.findViewById(R.id.alertButton1)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = App.app.getString(R.string.set_up_your_4_digit_login_pin)
            val subTitle: TextView = dialogView.findViewById(R.id.alert_subtitle)
            subTitle.text = App.app.getString(R.string.log_in_faster_by_enabling_face_or_touchid)
            cancelButton.text = App.app.getString(R.string.cancel_button_text)
            // Cancelling drops the stored credentials instead of keeping them without a PIN.
            cancelButton.setOnClickListener {
                hideSoftKeyboard(it)
                preferences?.credentialsForBiometricsLogin = null
                optionDialog.dismiss()
            }
            submitButton.text = App.app.getString(R.string.submit)
            // Submit starts disabled and the watcher below enables it only at a length of exactly
            // 4, so shorter input can't be submitted.
            submitButton.isEnabled = false
            submitButton.setOnClickListener {
                preferences?.pin = enterPinEditText.text.toString()
                hideSoftKeyboard(it)
                optionDialog.dismiss()
                if (callLogIn) {
                    doLogIn()
                }
            }
            enterPinEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    submitButton.isEnabled = s?.length == 4
                }
            })
            optionDialog.setView(dialogView)
            // Not cancelable, so back presses and outside taps can't close it; only its buttons
            // end it. Every dialog in this object is set up the same way.
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * First step of the two-step set-up: the typed PIN is not stored here but passed on to
     * confirmUpPin, which stores it only if the second entry matches.
     */
    private fun setUpPinWithConfirm(callLogIn: Boolean) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_set_up_pin, null)
            val enterPinEditText: EditText = dialogView.findViewById(R.id.set_pin_EditText)
            val submitButton: Button = dialogView.findViewById(R.id.alertButton2)
            val cancelButton: Button = dialogView.findViewById(R.id.alertButton1)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = App.app.getString(R.string.set_up_your_4_digit_login_pin)
            val subTitle: TextView = dialogView.findViewById(R.id.alert_subtitle)
            subTitle.text = App.app.getString(R.string.log_in_faster_by_enabling_face_or_touchid)
            cancelButton.text = App.app.getString(R.string.cancel_button_text)
            // Cancel at this first step drops the stored credentials, as in the one-step dialog.
            cancelButton.setOnClickListener {
                hideSoftKeyboard(it)
                preferences?.credentialsForBiometricsLogin = null
                optionDialog.dismiss()
            }
            submitButton.text = App.app.getString(R.string.submit)
            submitButton.isEnabled = false
            submitButton.setOnClickListener {
                hideSoftKeyboard(it)
                // This dialog is dismissed before the confirmation dialog opens, so only one of
                // them is on screen.
                optionDialog.dismiss()
                confirmUpPin(enterPinEditText.text.toString(), callLogIn)
            }
            enterPinEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    submitButton.isEnabled = s?.length == 4
                }
            })
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Second entry, reusing the set-up layout with its subtitle hidden. Example: first entry 1234
     * and second 1234 stores 1234 and logs in if callLogIn is true; second 1243 closes this dialog
     * and shows the mismatch notice, whose OK starts over at setUpPin.
     */
    private fun confirmUpPin(pinString: String, callLogIn: Boolean) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_set_up_pin, null)
            val enterConfirmPinEditText: EditText = dialogView.findViewById(R.id.set_pin_EditText)
            val submitButton: Button = dialogView.findViewById(R.id.alertButton2)
            val cancelButton: Button = dialogView.findViewById(R.id.alertButton1)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = title.context.getString(R.string.confirm_pin)
            val subTitle: TextView = dialogView.findViewById(R.id.alert_subtitle)
            subTitle.visibility = View.GONE
            cancelButton.text = App.app.getString(R.string.cancel_button_text)
            // Cancel here only closes the dialog; unlike the first step it leaves the credentials
            // in place and stores no PIN.
            cancelButton.setOnClickListener {
                hideSoftKeyboard(it)
                optionDialog.dismiss()
            }
            submitButton.text = App.app.getString(R.string.ok_button_text)
            submitButton.setOnClickListener {
                if (enterConfirmPinEditText.text.toString() == pinString) {
                    preferences?.pin = pinString
                    hideSoftKeyboard(it)
                    optionDialog.dismiss()
                    if (callLogIn) {
                        doLogIn()
                    }
                } else {
                    optionDialog.dismiss()
                    showInfoConfirmationPinNotMatch(callLogIn)
                }
            }
            enterConfirmPinEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    submitButton.isEnabled = s?.length == 4
                }
            })
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Tells the user the two entries differ; OK restarts the whole set-up with the same callLogIn
     * so the login step is kept.
     */
    private fun showInfoConfirmationPinNotMatch(callLogIn: Boolean) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_info, null)
            val alertLayout: View = dialogView.findViewById(R.id.alert_layout)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = App.app.getString(R.string.info)
            val mainText: TextView = dialogView.findViewById(R.id.alert_subtitle)
            mainText.text =
                mainText.context.getString(R.string.the_confirmation_pin_does_not_match)
            val okButton: Button = dialogView.findViewById(R.id.alertButton1)
            okButton.text = okButton.context.getString(R.string.ok_button_text)
            okButton.setOnClickListener {
                setUpPin(callLogIn)
                optionDialog.dismiss()
            }
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Asks for the stored PIN and runs onSuccess only on an exact match; it runs after a
     * successful biometric scan and before stored credentials are replaced. The dialog offers
     * submit, cancel and reset.
     */
    internal fun askForPin(onSuccess: () -> Unit ) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Logger.d("BiometricIDAuth", " optionDialog?.window?.attributes?.width "+ optionDialog?.window?.attributes?.width)
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_enter_pin_three_buttons, null)
            val enterPinEditText: EditText = dialogView.findViewById(R.id.set_pin_EditText)
            val okButton: Button = dialogView.findViewById(R.id.alertButton1)
            val cancelButton: Button = dialogView.findViewById(R.id.alertButton2)
            val resetPinButton: Button = dialogView.findViewById(R.id.alertButton3)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = title.context.getString(R.string.enter_your_4_digit_pin)
            val subtitle: TextView = dialogView.findViewById(R.id.alert_subtitle)
            subtitle.text =
                subtitle.context.getString(R.string.you_have_enabled_face_or_touchid_your_4_digital_pin_is_required)
            okButton.visibility = View.VISIBLE
            okButton.text = okButton.context.getString(R.string.submit)
            okButton.isEnabled = false
            okButton.setOnClickListener {
                val enteredPin = enterPinEditText.text.toString()
                // Compared as plain strings with the stored PIN; if preferences is null the right
                // side is null and no typed PIN matches.
                if (enteredPin == preferences?.pin) {
                    enterPinEditText.clearFocus()
                    hideSoftKeyboard(it)
                    // A correct PIN restores all 3 tries for the next check.
                    pinAttempts = 3
                    optionDialog.dismiss()
                    onSuccess()
                } else {
                    optionDialog.dismiss()
                    // Worked count: from 3, a first wrong PIN leaves 2 and shows the wrong-PIN
                    // dialog with 2 tries, a second leaves 1 with the one-more-attempt text, and a
                    // third reaches 0, which resets the counter, wipes PIN and credentials,
                    // reports NO_DATA to the page and shows the failed notice.
                    pinAttempts--
                    if (pinAttempts == 0) {
                        pinAttempts = 3
                        preferences?.pin = ""
                        preferences?.credentialsForBiometricsLogin = null
                        checkAvailability()
                        showPinLoginFailedDialog()
                    } else {
                        showWrongPinDialog(onSuccess)
                    }
                }
            }
            cancelButton.text = cancelButton.context.getString(R.string.cancel_button_text)
            // Cancel closes without calling onSuccess and leaves pinAttempts as it is, so the next
            // check continues the same count.
            cancelButton.setOnClickListener {
                optionDialog.dismiss()
            }
            resetPinButton.text = resetPinButton.context.getString(R.string.reset_pin)
            // Reset forgets both PIN and credentials, so biometric login has to be set up again
            // after a normal login; checkAvailability then reports NO_DATA to the page.
            resetPinButton.setOnClickListener {
                preferences?.pin = ""
                preferences?.credentialsForBiometricsLogin = null
                checkAvailability()
                optionDialog.dismiss()
                showInfoDialog()
            }

            enterPinEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    okButton.isEnabled = s?.length == 4
                }
            })
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Shows the tries left in pinAttempts and offers to try again or reset; its texts and its Try
     * again branch also handle a count of 0.
     */
    private fun showWrongPinDialog(onSuccess: () -> Unit) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_info_two_buttons, null)
            val alertLayout: View = dialogView.findViewById(R.id.alert_layout)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            if (pinAttempts == 0) {
                title.text = title.context.getString(R.string.info)
            } else {
                title.text = title.context.getString(R.string._4_digit_pin_is_incorrect)
            }
            val mainText: TextView = dialogView.findViewById(R.id.alert_subtitle)
            // Example: pinAttempts 2 fills the plural message with 2, and 1 picks the
            // single-attempt text.
            when (pinAttempts) {
                0 -> mainText.text =
                    mainText.context.getString(R.string.pin_login_failed_please_login_again)
                1 -> mainText.text =
                    mainText.context.getString(R.string.pin_is_incorrect_you_have_1_more_attempt)
                else -> mainText.text = String.format(
                    mainText.context.getString(R.string.pin_is_incorrect_you_have_more_attempts),
                    pinAttempts
                )
            }
            val okButton: Button = dialogView.findViewById(R.id.alertButton1)
            okButton.text = okButton.context.getString(R.string.try_again)
            okButton.setOnClickListener {
                if (pinAttempts == 0) {
                    pinAttempts = 3
                    preferences?.pin = ""
                    preferences?.credentialsForBiometricsLogin = null
                    checkAvailability()
                } else {
                    // Try again opens a fresh askForPin with the same onSuccess, so the original
                    // action still runs after a later correct PIN.
                    askForPin(onSuccess)
                }
                optionDialog.dismiss()
            }
            val resetPinButton: Button = dialogView.findViewById(R.id.alertButton2)
            resetPinButton.text = resetPinButton.context.getString(R.string.reset_pin)
            resetPinButton.setOnClickListener {
                preferences?.pin = ""
                preferences?.credentialsForBiometricsLogin = null
                checkAvailability()
                optionDialog.dismiss()
                showInfoDialog()
            }
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Notice shown after a PIN reset, asking for a normal login to set up a new PIN; OK only
     * closes it.
     */
    private fun showInfoDialog() {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_info, null)
            val alertLayout: View = dialogView.findViewById(R.id.alert_layout)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = title.context.getString(R.string._4_digit_pin)
            val mainText: TextView = dialogView.findViewById(R.id.alert_subtitle)
            mainText.text =
                mainText.context.getString(R.string.please_log_in_again_to_set_up_your_new_4_digit_pin)
            val okButton: Button = dialogView.findViewById(R.id.alertButton1)
            okButton.text = okButton.context.getString(R.string.ok_button_text)
            okButton.setOnClickListener {
                optionDialog.dismiss()
            }
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Notice shown after the last wrong PIN, when PIN and credentials have already been wiped; OK
     * only closes it.
     */
    private fun showPinLoginFailedDialog() {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_info, null)
            val alertLayout: View = dialogView.findViewById(R.id.alert_layout)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = title.context.getString(R.string.info)
            val mainText: TextView = dialogView.findViewById(R.id.alert_subtitle)
            mainText.text =
                mainText.context.getString(R.string.pin_login_failed_please_login_again)
            val okButton: Button = dialogView.findViewById(R.id.alertButton1)
            okButton.text = okButton.context.getString(R.string.ok_button_text)
            okButton.setOnClickListener {
                optionDialog.dismiss()
            }
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }

    /**
     * Hands the stored credentials to the page by calling
     * window.nativeBiometrics.readDataResponse. Each value goes through escapeJsString so that a
     * quote, backslash or line break can't end the single-quoted literal; for example a password
     * it's is sent as it\'s. The calls inside this object come from the main-thread prompt
     * callback and from button listeners, as evaluateJavascript needs.
     */
    fun doLogIn() {
        val credentials = preferences!!.credentialsForBiometricsLogin
        val script =
            "  window.nativeBiometrics.readDataResponse({'username': '${escapeJsString(credentials?.username)}', 'password': '${escapeJsString(credentials?.password)}'}); "
        betWebView?.evaluateJavascript(script) {
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private fun escapeJsString(value: String?): String =
        value.toString()
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    /**
     * Asks the page to open its own login dialog, posted to the main looper because
     * evaluateJavascript must run on the UI thread.
     */
    fun showLoginDialog() {
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(" window.mobileBridge.showLoginDialog(); ") {
            }
        }, 1)
    }

    /**
     * Public entry that reports current availability to the page; it is also called after every
     * wipe of PIN and credentials so the page's button matches what is stored.
     */
    fun checkAvailability() {
        checkAvailabilityResponse()
    }

    private fun checkAvailabilityResponse() {
        Logger.d("BiometricIDAuth",  "%%%%%%%%%%%%%% checkAvailability!!!!!!")
        try {
            preferences?.pin
        } catch (e: Throwable) {
            Logger.d("BiometricIDAuth", "message: ${e.message}")
        }
        try {
            preferences?.credentialsForBiometricsLogin
        } catch (e: Throwable) {
            Logger.d("BiometricIDAuth", "message: ${e.message}")
        }

        // Defaults to NO_DATA, and only the success branch below replaces it; the payload is a
        // single-quoted JavaScript object literal spliced straight into the call at the end.
        var responseBiometricsScript = "{'biometrics': 'NO_DATA'}"

// Use the `BiometricManager` to check whether biometric authentication is available.
       val biometricManager = BiometricManager.from(App.app.applicationContext)
        val credential = preferences!!.credentialsForBiometricsLogin
        // Stored data counts only with credentials present and, in USE_PIN builds, a non-blank
        // PIN; DISABLE_BIOMETRICS turns the answer to NO_DATA whatever is stored. Example: USE_PIN
        // on, credentials for ann and a blank PIN give NO_DATA even with enrolled biometrics.
        if((if(BuildConfig.USE_PIN == true) (credential!= null && !(preferences?.pin).isNullOrBlank() ) else credential!=null) && !BuildConfig.DISABLE_BIOMETRICS) {
            val canEvaluatePolicy =
                biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or
                        BiometricManager.Authenticators.BIOMETRIC_STRONG)

            // Only BIOMETRIC_SUCCESS upgrades the answer to DATA; the listed error codes just log,
            // and any other code matches no branch, so both keep NO_DATA.
            when (canEvaluatePolicy) {
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e(
                    "MY_APP_TAG",
                    "Biometric features are currently unavailable."
                )
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Log.e(
                    "MY_APP_TAG",
                    "The user hasn't associated " +
                            "any biometric credentials with their account."
                )
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    responseBiometricsScript =
                        "{'biometrics': 'DATA', 'type': 'FACE_ID','btn_text': 'Login with biometric' }"
                }
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.e(
                    "MY_APP_TAG",
                    "No biometric features available on this device."
                )
            }
        }

        Logger.d("BiometricIDAuth_checkAvailabilityResponse", responseBiometricsScript)
        // The result is sent in a later main-thread message as the argument of
        // window.nativeBiometrics.checkAvailabilityResponse.
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(" window.nativeBiometrics.checkAvailabilityResponse( $responseBiometricsScript ); ") {
            }
        }, 1)
    }

    /**
     * Stores the page's switch; the comparison ignores case, so TRUE or True enables biometrics
     * and any other text, such as yes or 1, disables them.
     */
    fun biometricsSettingsState(allowBiometrics: String) {
        preferences?.isAllowBiometrics = allowBiometrics.lowercase(Locale.getDefault()) == "true"
    }

    /**
     * Tells the page whether a biometric button can be shown and whether the user has switched it
     * on, without looking at stored credentials or the PIN.
     */
    fun checkBiometricsSettings() {
        val biometricManager = BiometricManager.from(App.app.applicationContext)
        var btnText = ""
        var canAuthenticate = false
        // Null when preferences is unset, and then written as the text null in the payload.
        val biometricsEnabled: Boolean? = preferences?.isAllowBiometrics

        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or
               BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Log.e(
                "MY_APP_TAG",
                "Biometric features are currently unavailable."
            )
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Log.e(
                "MY_APP_TAG",
                "The user hasn't associated " +
                        "any biometric credentials with their account."
            )
            BiometricManager.BIOMETRIC_SUCCESS -> {
                canAuthenticate = true
                btnText = "Login with biometric"
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Log.e(
                "MY_APP_TAG",
                "No biometric features available on this device."
            )
        }

        // Example: enrolled biometrics and the switch on give biometrics_display 'true',
        // biometrics_enabled 'true' and the button text; no hardware gives 'false' and an empty
        // text. All values are sent as quoted strings, not booleans.
        val responseBiometricsScript =
            " {'biometrics_display': '${canAuthenticate}', 'biometrics_enabled':'${biometricsEnabled}' , 'btn_text':'${btnText}' , 'btn_text':'${btnText}' } "
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(" window.nativeBiometrics.checkBiometricsSettingsResponse( $responseBiometricsScript ); ") {
            }
        }, 1)
    }

    /**
     * Offers PIN set-up right after a normal login, only in USE_PIN builds; it passes false to
     * setUpPin, so set-up stores the PIN without calling doLogIn.
     */
    fun checkPinAfterLogIn() {
        if (BuildConfig.USE_PIN){
            val biometricManager = BiometricManager.from(App.app.applicationContext)
            val allowBiometrics = (preferences?.isAllowBiometrics ?: false)
            val savedCredentials = preferences?.credentialsForBiometricsLogin
            val canEvaluatePolicy = when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK or
                    BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    true}
                else -> {
                    false
                }
            }
            Logger.d("BiometricsIDAuth", "canEvaluatePolicy checkPinAfterLogIn ${canEvaluatePolicy}")
            Logger.d("BiometricsIDAuth", "allowBiometrics checkPinAfterLogIn ${allowBiometrics}")

            // A PIN is set up when biometrics are available or no credentials are stored
            val biometricScanner = canEvaluatePolicy || savedCredentials == null
            Logger.d("BiometricsIDAuth", "biometricScanner ${canEvaluatePolicy}")
            // Example: biometrics available, switch on and an empty PIN open the set-up dialog;
            // biometrics unavailable with credentials stored skip it; a null preferences makes
            // allowBiometrics false and skips everything.
            if(allowBiometrics && biometricScanner ){
                if(preferences?.pin?.length == 0 ){
                    setUpPin(false)
                }
            }
        }
    }

    /**
     * Closes the keyboard attached to the given view's window; does nothing while activity is
     * null.
     */
    private fun hideSoftKeyboard(view: View) {
        activity?.let {
            val imm = ContextCompat.getSystemService(it, InputMethodManager::class.java);imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Asks before the page's new credentials replace the stored ones; No closes the dialog and
     * keeps the old credentials.
     */
    private fun pinChangeConfirmation(newCredentials : Credentials) {
        val optionDialog = activity?.let { AlertDialog.Builder(it , R.style.CustomAlertDialog).create() }
        optionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (optionDialog != null) {
            val inflater: LayoutInflater = optionDialog.layoutInflater
            val dialogView = inflater.inflate(R.layout.alert_dialog_info_two_buttons, null)
            val alertLayout: View = dialogView.findViewById(R.id.alert_layout)
            val title: TextView = dialogView.findViewById(R.id.alert_title)
            title.text = title.context.getString(R.string.confirmation)
            val mainText: TextView = dialogView.findViewById(R.id.alert_subtitle)
            mainText.text =mainText.context.getString(R.string.replace_previously_stored_credentials_for_biometric_login)
            val yesButton: Button = dialogView.findViewById(R.id.alertButton1)
            yesButton.text = yesButton.context.getString(R.string.yes)
            yesButton.setOnClickListener {
                // Credentials are already stored, so the PIN must be entered before replacing them.
                    askForPin {
                        // The new credentials are written only from askForPin's success path; the
                        // stored PIN is not changed, so it now guards the new user's credentials.
                        preferences!!.credentialsForBiometricsLogin = newCredentials
                    }
                // This dialog is closed after the PIN dialog has been shown, which leaves the PIN
                // dialog on screen alone.
                optionDialog.dismiss()
            }
            val noButton: Button = dialogView.findViewById(R.id.alertButton2)
            noButton.text = noButton.context.getString(R.string.no)
            noButton.setOnClickListener {
                optionDialog.dismiss()
            }
            optionDialog.setView(dialogView)
            optionDialog.setCancelable(false)
            optionDialog.show()
        }
    }
}
