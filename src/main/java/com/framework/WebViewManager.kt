/*
 * Bridges native Android events and the web page loaded in the shared betWebView by building calls
 * on window.mobileBridge and running them with evaluateJavascript. Most outbound calls are posted
 * to the main looper with a 1 ms delay, so any thread can call them, and a betWebView that is null
 * when the task runs turns the call into a silent no-op. Licence and geolocation results arrive as
 * strings, are mapped to DTOs and are passed to the callback properties, which must already be
 * assigned or the result is dropped. checkIntent routes incoming deep links and push extras to
 * bridge calls, to a return to MainActivity or to dialogs, and reports whether it handled the
 * intent. geolocationAction is shared state read by the geolocation status calls, so
 * setgeolocationAction should be called before them.
 */
package com.framework

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.talrolin.FullScreenDialog
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.mapAcquireLicenseResponse
import com.talrolin.mapValidateGeolocation
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.utils.IGTAnalytics
import com.talrolin.winin.pr.R
import org.json.JSONObject

object WebViewManager {

  /**
   * Sent as the argument of the parameterless callCloseChasier and stays empty until something
   * assigns it.
   */
  var returnCashierURL = ""
  /**
   * locationVerified and geolocationInProgress read this when their posted task runs, but
   * geolocationFailed reads it at call time while building its payload.
   */
  private var geolocationAction = ""
  /**
   * Target of every bridge call; each posted task reads it only when it runs, so a null here at
   * that moment drops the call instead of failing.
   */
  var betWebView: WebView? = null
  var siteLoaded: Boolean = false
  /**
   * Receive the mapped result of onGeoCheckSuccess or onGeoCheckError when the posted task runs;
   * if unset then, the result is discarded. The Boolean returned by the error callback is ignored
   * here.
   */
  var onCompletedGeoCheckSuccess: ((List<ValidateGeolocationResponseDTO>) -> Unit)? = null
  var onCompletedGeoCheckError: ((Exception) -> Boolean)? = null
  /**
   * Same pattern for the licence results of onGetLicenceSuccess and onGetLicenceError; the error
   * callback's Boolean is also ignored.
   */
  var onCompletedGetLicenceSuccess: ((List<AcquireLicenceResponseDTO>) -> Unit)? = null
  var onCompletedGetLicenceError: ((Exception) -> Boolean)? = null
  /**
   * Cleared by checkIntent when a handled deep link carries the push marker extra.
   */
  var xPushIntent: Intent? = null

  fun setgeolocationAction(action: String) {
    geolocationAction = action
  }

  fun getgeolocationAction(): String {
    return geolocationAction
  }

  fun getLicence() {
    Logger.d("WebViewManager", " call getLicence ")
    // Posting to the main looper keeps evaluateJavascript on the UI thread that WebView requires,
    // whatever thread calls this method. The empty result lambda discards whatever the script
    // returns.
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("  window.mobileBridge.getLicense();  ") { }
    }, 1)
  }

  fun onGetLicenceSuccess(license: String) {
    Logger.d("WebViewManager", "--------------------LICENCE---------------------------")
    Logger.d("WebViewManager","--------------------LICENCE---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      onCompletedGetLicenceSuccess?.let {
        // mapAcquireLicenseResponse turns the raw string into one DTO, wrapped in a single-element
        // list to fit the callback type.
        it(listOf(mapAcquireLicenseResponse(license)))
      }
    }, 1)
  }

  fun onGetLicenceError(error: String) {
    Logger.d("WebViewManager", "--------------------LICENCE error---------------------------")
    Logger.d("WebViewManager", error)
    Logger.d("WebViewManager","--------------------LICENCE error---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      // The raw error text becomes the message of a plain Exception.
      onCompletedGetLicenceError?.let { it(Exception(error)) }
    }, 1)
  }

  fun doGeoCheck(geoPacket: String) {
    Logger.d("WebViewManager", "--------------------GEOPACKET check---------------------------")
    Logger.d("WebViewManager", geoPacket)
    Logger.d("WebViewManager","--------------------GEOPACKET check---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      // JSONObject.quote wraps the packet in double quotes and escapes quotes, backslashes and
      // control characters, so it arrives as one JavaScript string literal.
      betWebView?.evaluateJavascript("""  window.mobileBridge.validateGeolocation( ${JSONObject.quote(geoPacket)} );  """) { }
    }, 1)
  }

  fun onGeoCheckSuccess(response: String) {
    Logger.d("WebViewManager", "--------------------GEOPACKET ---------------------------")
    Logger.d("WebViewManager", response)
    Logger.d("WebViewManager", "--------------------GEOPACKET---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      // The mapped DTO is wrapped in a one-element list to fit the callback type.
      onCompletedGeoCheckSuccess?.let { it(listOf(mapValidateGeolocation(response))) }
    }, 1)
  }

  fun onGeoCheckError(error: String) {
    Logger.d("WebViewManager", "--------------------GEOPACKET error---------------------------")
    Logger.d("WebViewManager", error)
    Logger.d("WebViewManager", "--------------------GEOPACKET error---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      onCompletedGeoCheckError?.let { it(Exception(error)) }
    }, 1)
  }

  fun appAwake() {
    Logger.d("WebViewManager", " call appAwake")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("   window.mobileBridge.appAwake();  ") { }
    }, 1)
  }

  fun checkSession() {
    Logger.d("WebViewManager", " call checkSession")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("   window.mobileBridge.checkSession();  ") { }
    }, 1)
  }

  fun personalID(data: String) {
    Logger.d("WebViewManager", "--------------------personalID---------------------------")
    Logger.d("WebViewManager", data)
    Logger.d("WebViewManager", "--------------------personalID---------------------------")

    Handler(Looper.getMainLooper()).postDelayed({
      // data goes in as raw script text without quoting, so the caller must pass a valid
      // JavaScript expression such as a JSON object.
      betWebView?.evaluateJavascript("""  window.mobileBridge.scanDocumentResponse( ${data} );  """) { }
    }, 1)
  }

  fun locationVerified() {
    Logger.d("WebViewManager", "--------------------locationVerified---------------------------")
    Logger.d("WebViewManager", geolocationAction)
    Logger.d("WebViewManager", "--------------------locationVerified---------------------------")

    Handler(Looper.getMainLooper()).postDelayed({
      // geolocationAction is read when this task runs, so a setgeolocationAction made before then
      // changes what is sent.
      betWebView?.evaluateJavascript("""window.mobileBridge.locationVerified( ${JSONObject.quote(geolocationAction)} ); """) { }
    }, 1)
  }

  fun geolocationInProgress() {
    Logger.d("WebViewManager", "--------------------geolocationInProgress---------------------------")
    Logger.d("WebViewManager", geolocationAction)
    Logger.d("WebViewManager", "--------------------geolocationInProgress---------------------------")

    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("""window.mobileBridge.geolocationInProgress( ${JSONObject.quote(geolocationAction)} ); """) { }
    }, 1)
  }

  fun geolocationFailed(count: Int?, message: String) {
    // Builds a single-quoted JavaScript object literal rather than JSON; message goes in unquoted
    // and must already be an expression. For count 2, message 7 and action scan this gives
    // {'count': 2 , 'id': 7, 'action': "scan"}; a null count is written as null.
    val json = "{'count': " + count.toString() + " , 'id': " + message + ", 'action': " + JSONObject.quote(geolocationAction) + "}"
    Logger.d("WebViewManager", "--------------------geolocationFailed---------------------------")
    Logger.d("WebViewManager", json)
    Logger.d("WebViewManager", "--------------------geolocationFailed---------------------------")

    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("""window.mobileBridge.geolocationFailed( ${json}); """) { }
    }, 1)
  }

  fun disableOnPremiseGeolocationButton() {
    Logger.d("WebViewManager", " disableOnPremiseGeolocationButton ")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("  window.mobileBridge.disableOnPremiseGeolocationButton();  ") { }
    }, 1)
  }

  fun silentLocationVerified() {
    Logger.d("WebViewManager", " silentLocationVerified ")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("  window.mobileBridge.silentLocationVerified();  ") { }
    }, 1)
  }

  fun ticketData(data: String) {
    Logger.d("WebViewManager", "--------------------ticketID---------------------------")
    Logger.d("WebViewManager", data)
    Logger.d("WebViewManager", "--------------------ticketID---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      // The scanned data is quoted, so any text reaches the page as one string.
      betWebView?.evaluateJavascript("""  window.mobileBridge.qrScannerResponse( ${JSONObject.quote(data)} );  """) { }
    }, 1)
  }

  fun verificationImagePath(data: String, action: String) {
    // Both values go through JSONObject.quote; data /a/b.jpg and action x give {'image':
    // "/a/b.jpg" , 'action': "x"}.
    val json = "{'image': " + JSONObject.quote(data) + " , 'action': " + JSONObject.quote(action) + "}"
    Logger.d("WebViewManager","--------------------verificationImagePath---------------------------")
    Logger.d("WebViewManager", json)
    Logger.d("WebViewManager","--------------------verificationImagePath---------------------------")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("""  window.mobileBridge.openCameraResponse( ${json} );  """) { }
    }, 1)
  }

  fun registerPush() {
    // Fetches the current FCM registration token asynchronously; on failure only the analytics
    // event is logged and the page is not told.
    FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
      if (!task.isSuccessful) {
        IGTAnalytics.logPushRegistrationFailure()
        return@OnCompleteListener
      }

      // Get new FCM registration token
      val value = task.result ?: ""

      // A null token result was replaced by an empty string above; the payload joins it with fixed
      // app identity fields and the device build values.
      val obj = JSONObject()
      obj.put("token", value)
      obj.put("platform", "Android")
      obj.put("application_id", "com.talrolin.winin.pr")
      obj.put("version_code", "1002")
      obj.put("version_name", "1.2")
      obj.put("manufacturer", Build.MANUFACTURER)
      obj.put("model", Build.MODEL)
      obj.put("sdk_version", Build.VERSION.SDK_INT.toString())
      obj.put("release", Build.VERSION.RELEASE.toString())

      // The success event and the script run in the same posted task, so the event is logged only
      // once that task runs.
      Handler(Looper.getMainLooper()).postDelayed({
        IGTAnalytics.logPushRegistrationSuccess()

        // toString(3) renders indented JSON, which is also a valid JavaScript object literal, so
        // no quoting is needed.
        betWebView?.evaluateJavascript(""" window.mobileBridge.pushNotification( ${obj.toString(3)} );  """) { }
      }, 1)
    })
  }

  fun closeChromeCustomTab(context: Context?) {
    context?.let {
      // CLEAR_TOP brings an existing MainActivity forward and removes activities above it in its
      // task; NEW_TASK allows starting from a non-activity context. A null context does nothing.
      Handler(Looper.getMainLooper()).postDelayed({
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

      }, 1)
    }
  }

  /**
   * Returns true when the intent was routed somewhere and false when no handled shape matched;
   * delayMillis applies only to the URL-extra branch.
   */
  fun checkIntent(intent: Intent?, delayMillis : Long, context: Context? = null): Boolean {
    val data = intent?.data
    Logger.d("dynamic links Web Manager", " data  $data, data host ${intent?.data?.host}")
    Logger.d("WebViewManager", "intent: '${intent}")
    Logger.d("WebViewManager", "extras: '${intent?.extras}")

    val action = intent?.action
    val uri = intent?.data
    val bundle = intent?.extras
    bundle?.let {
      // Each extra is logged only for tracing and does not affect routing.
      for (key in bundle.keySet()) {
        Logger.d("WebViewManager", "extras: $key: ${bundle.get(key)}")
      }
    }

    // Deep links to the sportsbook host or payment-provider return links
    if ((Intent.ACTION_VIEW == action && "https://sportsbook.example/".contains(uri?.host ?: "null")) &&
      (uri?.host?.isNotEmpty() == true) ||
      (uri?.scheme == "igt-nuvei-link")
    ) {

      // Because && binds tighter than ||, this branch runs either for a VIEW intent whose
      // non-empty host occurs inside the fixed site URL string, or for any URI with the custom
      // payment scheme whatever its action.
      Logger.d(
        "WebViewManager","host: ${uri?.host},path ${uri?.path}"
      )
      val url = "${uri?.scheme}://${uri?.host}${uri?.path}" + (uri?.encodedQuery?.let { "?$it" } ?: "") +
        (uri?.encodedFragment?.let { "#$it" } ?: "")
      val path = uri?.path ?: ""
      Logger.d("WebViewManager", "--------------------userVerification---------------------------")
      Logger.d("WebViewManager", url)
      Logger.d("WebViewManager", "--------------------userVerification---------------------------")
      // Branches are tried top to bottom and the first path match wins; each payment-return match
      // reports cashierClosed and then returns to MainActivity, while any other path forwards the
      // full rebuilt URL to userVerification.
      when {
        path.contains("/wallet-page") ||
          path.contains("/account/funding-sightline") ||
          path.contains("/account/sightline") ||
          path.contains("/account/sightline-sb")  -> {
          // This overload sends returnCashierURL rather than a fixed label.
          callCloseChasier()
          closeChromeCustomTab(context)
        }
        path.contains("/pnm-payment-completed") -> {
          callCloseChasier("pnmPaymentCompleted")
          closeChromeCustomTab(context)
        }
        path.contains("/pnm-payment-not-completed") -> {
          callCloseChasier("pnmPaymentIncompleted")
          closeChromeCustomTab(context)
        }

        path.contains("/pnm-push") -> {
          callCloseChasier("pnmCardCheck")
          closeChromeCustomTab(context)
        }

        path.contains("/nuvei-payment-failed") -> {
          // Here the whole path, not a fixed label, is sent to the page.
          callCloseChasier(path)
          closeChromeCustomTab(context)
        }

        path.contains("/nuvei-payment-completed") -> {
          callCloseChasier(path)
          closeChromeCustomTab(context)
        }

        else -> {
          Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript("""  window.mobileBridge.userVerification( ${JSONObject.quote(url)} );  """) { }
          }, 1)
        }
      }

      // Runs after whichever branch matched, so the push intent is cleared even when the link only
      // went to userVerification.
      if (bundle?.containsKey("igtxpush") == true) {
        Logger.d("WebViewManager", "extras: igtxpush")
        xPushIntent = null
      }

      return true
    }

    // The extra checks are exclusive and ordered: title with message first, then a URL, then push
    // data; only the first match is handled.
    if (bundle?.containsKey("igt.title") == true && bundle.containsKey("igt.message") == true) {
      val title = bundle.getString("igt.title")
      val message = bundle.getString("igt.message")
      Handler(Looper.getMainLooper()).postDelayed({
        if (betWebView != null) {
          // Requires context to be a MainActivity, since the cast throws when the task runs
          // otherwise; the dialog is skipped if no WebView is attached yet.
          var builder = AlertDialog.Builder(context as MainActivity)
          builder.setPositiveButton(
            context.resources.getString(R.string.ok_button_text)
          ) { _: DialogInterface, _: Int -> }
          builder.setMessage(message).setTitle(title)
          builder.create().show()
        }
      }, 0)
      return true
    } else if (bundle?.containsKey("igt.url") == true) {
      val url = bundle.getString("igt.url")
      Logger.d("WebViewManager", "open url:" + url)
      // Only this branch waits for the caller's delayMillis before sending the URL.
      Handler(Looper.getMainLooper()).postDelayed({
        betWebView?.evaluateJavascript("""  window.mobileBridge.userVerification( ${JSONObject.quote(url)} );  """) { }
      }, delayMillis)

      return true
    } else if (bundle?.containsKey("igt.push_notification_data") == true) {
      val data = bundle.getString("igt.push_notification_data")
      Logger.d("WebViewManager", "data: '${data}" + " betWebView:" + betWebView)
      // A fixed 2500 ms delay precedes the full-screen dialog, which also needs context to be a
      // MainActivity.
      Handler(Looper.getMainLooper()).postDelayed({
        if (betWebView != null) {
          val dialog = FullScreenDialog()
          dialog.data = data
          val supportFragmentManager = (context as MainActivity).supportFragmentManager
          dialog.show(supportFragmentManager, "FullScreenDialog")
        }
      }, 2500)
      return true
    }
    return false
  }

  fun checkMaintenance() {
    Logger.d("WebViewManager", " checkMaintenance")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("  window.mobileBridge.checkMaintenance();  ") { }
    }, 1)
  }

  fun debuggerButtonAction() {
    Logger.d("WebViewManager", " debuggerButtonAction")
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("  window.mobileBridge.debuggerButtonAction();  ") { }
    }, 1)
  }

  /**
   * The parameterless overload sends returnCashierURL; the String overload sends its argument
   * instead, and both quote the value.
   */
  fun callCloseChasier() {
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("""  window.mobileBridge.cashierClosed( ${JSONObject.quote(returnCashierURL)} );  """) { }
    }, 1)
  }

  fun callCloseChasier(param: String) {
    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("""  window.mobileBridge.cashierClosed( ${JSONObject.quote(param)} );  """) { }
    }, 1)
  }

  fun lookupAddressResponse(json: String) {
    Handler(Looper.getMainLooper()).postDelayed({
      // json goes in unquoted and must already be a valid JavaScript expression.
      betWebView?.evaluateJavascript("""  window.mobileBridge.lookupAddressResponse( $json );  """) { } }, 1)
  }

  // XORs each character with the repeating key and hex-encodes the result
  fun cipherEncryption(data: String): String {
    // The key index wraps to 0 after its last character, so the key repeats across data of any
    // length.
    var key = "CIPHER_KEY_PLACEHOLDER"

    var output = ""
    var counter = 0;

    for (index in data.indices) {
      // Each char code XORed with the key char is cut to a byte; %02x then prints two lowercase
      // hex digits, e.g. 10 becomes 0a, so the output is twice the input length.
      val char = (data[index].code xor key[counter].code).toByte()
      counter++
      if (counter >= key.length) {
        counter = 0
      }
      output += String.format("%02x", char)
    }
    println("Encrypted Text: $output")
    return output
  }

  // Reverses cipherEncryption: hex-decodes, then XORs with the repeating key
  fun cipherDecryption(data: String): String {
    var key = "CIPHER_KEY_PLACEHOLDER"
    var output = ""
    var sum = ""
    var counter = 0

    var i = 0
    // Reads two hex digits per step; the bound length - 1 skips an odd trailing digit, and a
    // non-hex pair makes toInt(16) throw NumberFormatException.
    while (i < data.length - 1) {
      val dec = data.substring(i, i + 2).toInt(16).toChar()
      sum += dec
      i += 2
    }

    // The key index starts at 0 and advances as in cipherEncryption, so each byte meets the same
    // key character and XOR restores input that fits in a byte.
    for (index in sum.indices) {
      val char = sum[index].code xor key[counter].code
      output += char.toChar()
      counter++
      if (counter >= key.length) {
        counter = 0
      }
    }
    println("Decrypted Text: $output")
    return output
  }

  fun encriptDeviceID(data: String): String {
    // Only delegates to cipherEncryption.
    return cipherEncryption(data);
  }

  fun mobileDeviceInfo() {

    // Reads ANDROID_ID through App.app, so the application object must exist before this runs.
    val deviceId = Settings.Secure.getString(App.app.contentResolver, Settings.Secure.ANDROID_ID)
    val deviceModel = Build.MODEL
    val deviceManufacturer = Build.MANUFACTURER
    val sdkVersion = Build.VERSION.SDK_INT.toString()
    // Single-quoted fields make this a JavaScript object literal, not JSON; the version fields are
    // fixed text rather than read from the build.
    val json = "{'device_id': '" + deviceId + "' , 'model': '" + deviceModel + "' , 'manufacturer': '" + deviceManufacturer + "' , 'version_code': '1002' , 'version_name': '1.2', 'application_id': 'com.talrolin.winin.pr' ,'platform': 'Android', 'sdk_version': '" + sdkVersion + "' ,'bundle_version': '2.25.28'}"

    Logger.d("MobileINFO", json);

    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript("""  window.mobileBridge.mobileDeviceInfo( $json  );  """) { }
    }, 1)

    // Both tasks use the same delay and the main looper runs them in posting order, so device info
    // reaches the page before the encrypted data.
    if (BuildConfig.BUILD_A_BET) {
      val data = "{\"DeviceId\": \"$deviceId\" , \"OS\": \"Android\"}"
      // The hex output needs no escaping, so wrapping it in double quotes gives a JavaScript
      // string literal.
      val encrypted = "\"" + encriptDeviceID(data) + "\""

      Handler(Looper.getMainLooper()).postDelayed({
        betWebView?.evaluateJavascript("""  window.mobileBridge.deviceEncryptedData( $encrypted  );  """) { }
      }, 1)
    }
  }

  fun setKeyValue(message: String) {
    // Gson parses the message into a Map; every key and value must be a string, because the casts
    // below throw on numbers, booleans or nested objects.
    val source = GsonHelper.gson.fromJson(message,Map::class.java)

    var preferences = App.app.getSharedPreferences("WebPreferences", Context.MODE_PRIVATE)
    val editor = preferences.edit()

    for (key in source.entries) {
      editor.putString(key.key as String, key.value as String)
    }
    // commit writes synchronously, so the values are stored before this returns; existing keys are
    // overwritten.
    editor.commit()
  }

  fun getKeyValue(key: String) {
    var preferences = App.app.getSharedPreferences("WebPreferences", Context.MODE_PRIVATE)
    // A missing key comes back as an empty string, so the page cannot tell it apart from a stored
    // empty value.
    val value = preferences.getString(key, "")
    val js = """  window.mobileBridge.getKeyValueFromNative({'key': ${JSONObject.quote(key)}, 'value': ${JSONObject.quote(value)}}); """

    Handler(Looper.getMainLooper()).postDelayed({
      betWebView?.evaluateJavascript(js) { }
    }, 1)
  }

  fun xPushSendInlineMessage(message: String) {
    // message goes in unquoted and must already be a JavaScript expression.
    val js = """ window.mobileBridge.handleInlineMessage($message); """
    Logger.d("WebViewManager", "xPushSendInlineMessage : $js ")
    Handler(Looper.getMainLooper()).postDelayed({ betWebView?.evaluateJavascript(js) {} }, 1)
  }

  fun xPushUpdateInboxBadge(unreadMessages: Int) {
    // The count is an Int, so it goes in directly as a numeric literal.
    val js = """ window.mobileBridge.updateInboxBadgeCount($unreadMessages); """
    Logger.d("WebViewManager", "xPushUpdateInboxBadge : $js ")
    Handler(Looper.getMainLooper()).postDelayed({ betWebView?.evaluateJavascript(js) {} }, 1)
  }

  fun geolocationInBackground() {
    val js = """  window.mobileBridge.geolocationInBackground(); """
    Handler(Looper.getMainLooper()).postDelayed({ betWebView?.evaluateJavascript(js) {} }, 1)
  }

  fun velvetecTechnicalError(logReason: String, errorCode: String, errorMessage: String) {
    // Each of the three fields is quoted separately, so any text is accepted for them.
    val js = """  window.mobileBridge.velvetecTechnicalError({'logReason': ${JSONObject.quote(logReason)}, 'errorCode': ${JSONObject.quote(errorCode)}, 'errorMessage': ${JSONObject.quote(errorMessage)}  }); """
    Handler(Looper.getMainLooper()).postDelayed({ betWebView?.evaluateJavascript(js) {} }, 1)
  }
}
