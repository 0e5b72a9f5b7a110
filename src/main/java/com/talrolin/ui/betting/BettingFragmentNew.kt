/*
 * Hosts the betting site in a WebView and links it to the app's file picker, back handling and
 * exit. onViewCreated sets up the WebView. Its chrome client sends file-chooser requests through
 * contentSelectionLauncher, which answers and clears the stored filePathCallback. Its web client
 * cancels pages with certificate errors and turns finished "/appmessage/" URLs into a dialog or an
 * immediate exit. Back presses are always refused and replaced by a confirm dialog that may log
 * out and then exits through MainActivity. The geolocation and session callbacks it implements do
 * nothing.
 */
package com.talrolin.ui.betting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.framework.ActionAllowBackPress
import com.framework.Logger
import com.framework.MainActivity
import com.framework.WebViewManager
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.mobilemiosk.databinding.FragmentBettingBinding
import com.talrolin.ui.betting.geostates.BetView
import com.talrolin.ui.betting.geostates.NGeolocationScheduler
import com.talrolin.utils.GeoUtil
import com.talrolin.utils.IGTAnalytics
import com.talrolin.winin.pr.R
import com.www.WebServer
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLDecoder

@AndroidEntryPoint
class BettingFragmentNew : Fragment(), ActionAllowBackPress, NGeolocationScheduler, BetView, WebSession,
    WebViewInterface {
    private var _binding: FragmentBettingBinding? = null
    /**
     * Valid only from onCreateView until onDestroy, which clears _binding; reading it outside that
     * span throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Read only in onViewCreated, so it must be set before the view is created for the
     * maintenance-page button to show.
     */
    var showLogButton = false

    var server: WebServer? = null
    /**
     * Held from onShowFileChooser until contentSelectionLauncher answers it and sets it back to
     * null, so each chooser request gets exactly one reply.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    val contentSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

            val data = result.data

            Logger.d("BettingFragmentNew", "contentSelectionLauncher callback $data,${result.resultCode}")
            // On success the picked Uri is passed as a one-element array, and this expects the
            // result Intent and its data Uri to be non-null. Any other result code, such as a
            // cancel, answers null.
            if (result.resultCode == Activity.RESULT_OK) {
                filePathCallback?.onReceiveValue(arrayOf(result.data!!.data!!))
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
            print(
                "----------------------------333------------------------------------------"
            )
        }

    /**
     * Wall-clock time in milliseconds at which the fragment was attached.
     */
    var startTime : Long = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        startTime = System.currentTimeMillis()
    }

    override fun onDetach() {
        super.onDetach()
        Logger.d("SERVER ON_DETACH", "SERVER ON_DETACH")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // textZoom 100 keeps page text at its authored size whatever the system font scale is.
        // Multiple-window support lets the page ask to open new windows.
        binding.bettingContent.settings.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            databaseEnabled = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            textZoom = 100
        }

        // Remote inspection of the WebView is on only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        binding.bettingContent.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallbackWeb: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true below tells WebView that this fragment will answer
                // filePathCallbackWeb. The launcher callback does so on both success and cancel.
                filePathCallback = filePathCallbackWeb

                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // The wildcard type combined with EXTRA_MIME_TYPES lets the picker offer both
                    // images and PDFs, which a single type string cannot express.
                    type = "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
                }

                contentSelectionLauncher.launch(intent)
                return true
            }
        }


        binding.bettingContent.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Logger.d("WebViewClient", "onReceivedSslError ${error?.primaryError}")
                IGTAnalytics.logServerCertificateError("BettingFragment", error)
                activity?.let { Toast.makeText(it, resources.getString(R.string.server_certificate_error_msg), Toast.LENGTH_LONG).show() }
                // Cancelling means a page with any certificate error is never shown. The toast
                // appears only while the fragment is attached to an activity.
                handler?.cancel()
            }

            // A finished URL containing "/appmessage/" carries a URL-encoded message in the rest
            // of its path. For example, ".../appmessage/Session%20ended" shows "Session ended". A
            // message containing "logout" is not shown and the app is left at once; any other
            // message is left on screen and the app is left once it is confirmed.
            override fun onPageFinished(view: WebView?, url: String) {
                Logger.d("WebViewClient", "onPageFinished:$url")
                url.let {
                    if (it.contains("/appmessage/")) {
                        var errorMessage = it.substring(it.indexOf("/appmessage/") + "/appmessage/".length)
                        // Nothing happens if the fragment has no context. The logout check runs on
                        // the still-encoded text, before URLDecoder.decode.
                        context?.let { ctx ->
                            if (!errorMessage.contains("logout")) {
                                errorMessage = URLDecoder.decode(errorMessage, "UTF-8")
                                GeoUtil.showInfo(ctx, R.string.error, errorMessage, onOk = { exitFromApp() })
                            } else {
                                exitFromApp()
                            }
                        }
                    }
                }

                super.onPageFinished(view, url)
            }
        }

        // An optional button opens ActivityMaintenancePage with a fixed sample JSON under the
        // "MAINTENANCE_PAGE" extra.
        if(showLogButton) {
            binding.bettingLogin.visibility = View.VISIBLE
            binding.bettingLogin.setOnClickListener {
                val intent = Intent(context, ActivityMaintenancePage::class.java)
                val jsonText = """{
                	"title": "Planned maintenance",
                	"text": "We are undergoing scheduled maintenance beginning at 05:00 AM ET. Estimated duration is 1 hours. For any queries or assistance, please contact our Customer Support team at ",
                	"footer": "This site has been authorized by the for use by registered users physically present in ​​​​state​​​​ Serbia. If you or someone you know has a gambling problem and wants help, call 1-800-Gambler",
                	"retryAfter": 300
                }"""


                intent.putExtra("MAINTENANCE_PAGE", jsonText)
                startActivity(intent)

            }
        }
    }

    override fun onResume() {
        Logger.d("BettingFragmentNew", "onResume")
        super.onResume()
    }

    override fun onPause() {
        Logger.d("BettingFragmentNew", "onPause")
        super.onPause()
    }

    override fun onStart() {

        Logger.d("BettingFragmentNew", "onStart")

        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears WebViewManager.siteLoaded once the WebView is torn down, so the site is no longer
        // reported as loaded.
        WebViewManager.siteLoaded = false
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("SERVER ON_DESTROY", "SERVER ON_DESTROY")
        _binding = null
    }

    /**
     * Always returns false, so the system back action is never taken and the choice moves into the
     * confirm dialog. Uses context!!, so it must only be called while the fragment is attached.
     */
    override fun isBackPressedAllowed(): Boolean {
        val context = this.context!!
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.info)
        builder.setMessage(R.string.exit_app)

        builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->

            if (!BuildConfig.USE_EMBEDDED_SERVER) {
                binding.bettingContent?.loadUrl("https://betting-site.example/#/logout")
            }
            Handler(Looper.getMainLooper()).postDelayed({
                exitFromApp()
            }, 1000)
            dialog.dismiss()
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }

        builder.create().show()


        return false
    }

    /**
     * Does nothing unless the hosting activity is a MainActivity.
     */
    private fun exitFromApp() {
        (activity as? MainActivity)?.exitFromApp()
    }

    /**
     * The interface callbacks from here to the end have empty bodies, so calls to them have no
     * effect in this fragment.
     */
    override fun scheduleNextCall(nextCallInMilliSeconds: Long) {
    }

    override fun setErrorMessage(errorMessage: LocationErrorResponse?) {
    }

    override fun showMessage(title: String, message: String) {
    }

    override fun showNoNetwork() {
    }

    override fun showTrnOnBluetooth(message: String) {
    }

    override fun showCheckingInProgres() {
    }

    override fun showBetCheckingSuccess() {
    }

    override fun showBetCheckingFailed() {
    }

    override fun loadWeb() {
    }

    override fun sessionTokens(data: String) {
    }

    override fun sessionActive(data: String) {
    }

    override fun sessionExpired(data: String) {
    }
}
