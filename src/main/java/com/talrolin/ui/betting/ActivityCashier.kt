/*
 * Hosts a WebView that loads the URL from the CASHIER_URL extra and closes when the page navigates
 * to certain account paths. Both the back callback and the URL interception call
 * WebViewManager.callCloseChasier before finishing. The pnm payment paths also pass a status
 * string. On an SSL error the activity logs it, reports it to analytics, shows a toast and cancels
 * the load.
 */
package com.talrolin.ui.betting

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.framework.Logger
import com.framework.WebViewManager
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.mobilemiosk.databinding.ActivityCashierBinding
import com.talrolin.utils.IGTAnalytics
import com.talrolin.winin.pr.R

class ActivityCashier : AppCompatActivity() {
    /**
     * Notifies WebViewManager on every back press, then briefly disables itself so the
     * re-dispatched press reaches the default handling and finishes the activity.
     */
    private val onBackPressed: OnBackPressedCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            WebViewManager.callCloseChasier()
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }
    
    private lateinit var binding: ActivityCashierBinding
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressed)
        binding = ActivityCashierBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.hide()
        // textZoom 100 keeps the page at its own size regardless of the system font scale.
        binding.cashierWebView.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            databaseEnabled = true
            domStorageEnabled = true
            textZoom = 100
        }
        // The WebView contents debugging flag is process-wide and is turned on only in debug
        // builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        binding.cashierWebView.webChromeClient = WebChromeClient()
        binding.cashierWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (request != null) {
                    with(request) {
                        // Matching is by substring on the whole URL, so a URL containing one of
                        // these paths anywhere, a query string included, triggers the close. These
                        // exits return true, so the WebView does not load that URL.
                        if (url.toString().contains("/account/wallet-page") ||
                            url.toString().contains("/account/funding-sightline") ||
                            url.toString().contains("/account/sightline") ||
                            url.toString().contains("/account/sightline-sb")
                        ) {
                            WebViewManager.callCloseChasier()
                            finish()
                            return true
                        } else if (url.toString().contains("/account/pnm-payment-completed")) {
                            Logger.d("ActivityCashier", "$url, pnm-payment-completed ")
                            WebViewManager.callCloseChasier("pnmPaymentCompleted")
                            finish()
                            return true
                        } else if (url.toString().contains("account/pnm-payment-not-completed")) {
                            Logger.d("ActivityCashier", "$url, pnm-payment-not-completed")
                            WebViewManager.callCloseChasier("pnmPaymentIncompleted")
                            finish()
                        } else if (url.toString().contains("/account/pnm-push")) {
                            Logger.d("ActivityCashier", "$url, pnm-push")
                            WebViewManager.callCloseChasier("pnmCardCheck")
                            finish()
                        }
                        // Returning false lets the WebView load the URL itself rather than handing
                        // it to another app.
                        return false
                    }
                }
                return false
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                val certificate = error?.certificate
                val primaryError = error?.primaryError
                Logger.d(
                    "ActivityCashier_SSLError",
                    "{certificate $certificate,primary error $primaryError }"
                )
                IGTAnalytics.logServerCertificateError("ActivityCashier", error)
                Toast.makeText(
                    this@ActivityCashier,
                    resources.getString(R.string.server_certificate_error_msg),
                    Toast.LENGTH_LONG
                ).show()
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler?.cancel()
            }
        }
        // Without the CASHIER_URL extra, an empty string is loaded.
        binding.cashierWebView.loadUrl(intent.getStringExtra("CASHIER_URL") ?: "")
    }
}
