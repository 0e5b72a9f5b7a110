/*
 * Hosts a cashier web page in a WebView tied to a PopupBridgeClient, so popups the page opens can
 * hand their results back to it. onCreate configures the WebView and installs a client that
 * cancels on certificate errors and lets WebViewManager.checkIntent claim navigations. It then
 * loads the CASHIER_URL extra after passing it through the platform URL sanitizer. The popup's
 * return arrives through onNewIntent, onResume tells the page it is visible again, and leaving by
 * back first notifies WebViewManager.
 */
package com.talrolin.ui.betting

import android.annotation.SuppressLint
import android.content.Intent
import android.net.UrlQuerySanitizer
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.PopupBridgeClient
import com.framework.BiometricIDAuth
import com.framework.Logger
import com.framework.WebViewManager
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.mobilemiosk.databinding.ActivityPopUpBridgeBinding
import com.talrolin.utils.IGTAnalytics
import com.talrolin.utils.IGTCrashlytics
import com.talrolin.winin.pr.R

/**
 * A Popup Bridge activity hosting the cashier web page
 */
class ActivityPopUpBridge: AppCompatActivity() {

    private lateinit var binding: ActivityPopUpBridgeBinding
    /**
     * Created in onCreate with the WebView and the return scheme it listens on; null until then.
     */
    private var popupBridgeClient: PopupBridgeClient? = null
    private val onBackPressed =
        object : OnBackPressedCallback(true) {
            @SuppressLint("InlinedApi")
            override fun handleOnBackPressed() {
                // Lets WebViewManager react to the cashier closing before the activity goes away.
                WebViewManager.callCloseChasier()
                // Disabling this callback before re-dispatching makes the dispatcher fall through
                // to default handling, which finishes the activity; without it the call would
                // re-enter this method endlessly. Re-enabling it catches the next back press
                // again.
                isEnabled = false
                this@ActivityPopUpBridge.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressed)
        binding = ActivityPopUpBridgeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Disable the up button and hide the toolbar for full screen page
       supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.hide()

        val settings = binding.cashierWebView.settings

        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = false
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        // A fixed 100 percent text zoom keeps the page layout independent of the system font size.
        settings.textZoom = 100

        // Remote inspection of the WebView is available only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        binding.cashierWebView.webChromeClient = WebChromeClient()
        binding.cashierWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                val certificate = error?.certificate
                val errorPrimary = error?.primaryError
                Logger.d(
                    "ActivityCashier_SSLError",
                    "{certificate $certificate,primary error $errorPrimary }"
                )

                IGTAnalytics.logServerCertificateError("ActivityCashier", error)
                Toast.makeText(this@ActivityPopUpBridge, resources.getString(R.string.server_certificate_error_msg), Toast.LENGTH_LONG).show()
                // Cancelling refuses the connection, so a page with a certificate error does not
                // load and the user sees only the toast.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?,
                                                  request: WebResourceRequest?): Boolean {
                val intent = Intent(Intent.ACTION_VIEW )
                intent.setData(request?.url)
                // Returning true stops the WebView from loading the URL itself; that happens when
                // checkIntent accepts the view intent, otherwise the default client behavior
                // decides.
                return WebViewManager.checkIntent(intent, 0L, BiometricIDAuth.activity?.baseContext) || super.shouldOverrideUrlLoading(view, request)
            }
        }

        // The third argument is the return URL scheme the popup uses to come back into this app.
        popupBridgeClient = PopupBridgeClient(
            this, binding.cashierWebView,
            "com.talrolin.winin.pr.popupbridge"
        )
        // Popup failures reach the user as a plain dialog showing the error text.
        popupBridgeClient?.setErrorListener { error ->
            showDialog(error.message)
        }

        // A missing extra becomes an empty string, which is still sanitized and loaded.
        val urlToOpen = intent.getStringExtra("CASHIER_URL") ?: ""
        Logger.d("ActivityPopUpBridge", "UNSANITIZED_URL_TO_OPEN: $urlToOpen")
        IGTCrashlytics.logWebError("UNSANITIZED_URL_$urlToOpen")
        val sanitizedURL = sanitizeURL(urlToOpen)
        binding.cashierWebView.loadUrl(sanitizedURL)
    }

    // Notify the page that its visibility changed
    override fun onResume() {
        super.onResume()
        // Fires a synthetic visibilitychange event so page scripts can react each time the
        // activity resumes, including on return from a popup.
        binding.cashierWebView.evaluateJavascript(
            "document.dispatchEvent(new Event('visibilitychange'));",
            null
        )
    }

    // singleTask: the popup's return link arrives here. Keeping it as the activity's intent lets
    // the popup bridge client read it when the activity resumes.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun sanitizeURL(unSanitizedUrl: String): String {
        // Passes the URL through the platform's amp-legal value sanitizer; the returned string,
        // not the raw extra, is what gets loaded.
        val urlSanitizer = UrlQuerySanitizer.getAmpLegal()
        val sanitizedURL = urlSanitizer.sanitize(unSanitizedUrl)
        Logger.d("ActivityPopUpBridge", "SANITIZED_URL result :" + sanitizedURL)
        return sanitizedURL
    }

    fun showDialog(message: String?) {
        // Informational dialog whose only button dismisses it.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok_button_text)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

}
