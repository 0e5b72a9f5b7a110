/*
 * Hosts a WebView that another WebView opened as a child window, and downloads files from it. When
 * a page asks for a new window, onCreateWindow stores the WebView's result Message in the shared
 * companion map under a generated id. It then starts another instance of this same activity,
 * passing that id as an extra. At the end of onCreate, the new instance takes the Message out,
 * puts its own WebView in the transport and sends it, so the opener's page drives this popup.
 * Downloads pass a storage-permission check, then downloadDialog queues the file with
 * DownloadManager and closes the popup.
 */
package com.talrolin.api.web_view_popup

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.framework.Logger
import com.talrolin.mobilemiosk.databinding.ActivityWebViewPopBinding
import com.talrolin.utils.IGTAnalytics
import com.talrolin.winin.pr.R

class ActivityWebViewPopup : ComponentActivity() {
    /**
     * Assigned in onCreate before anything else reads it; the back callback and the download
     * listener use it, and reading it before inflation would throw.
     */
    private lateinit var binding: ActivityWebViewPopBinding

    /**
     * These four fields keep the last download listener's arguments so the permission callback,
     * which only receives a Boolean, can open the dialog with them; they stay empty until the
     * first download.
     */
    var url = ""
    var userAgent = ""
    var contentDisposition = ""
    var mimetype = ""

    companion object {
        /**
         * This map is shared by every popup instance and is keyed by the id made in
         * onCreateWindow. The popup takes its entry out when it hands its WebView on.
         */
        val helperWebViewTransport: MutableMap<String, Message> =
            mutableMapOf<String, Message>()
    }

    /**
     * Registered while the activity is being constructed, before it starts, as activity result
     * launchers must be. On grant it replays the stored download; on denial nothing happens and
     * the user has to tap the link again.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ActivityResultCallback { isGranted: Boolean ->
                if (isGranted == true) {
                    downloadDialog(url, userAgent, contentDisposition, mimetype)
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onBackPressed is declared further down the class, but property initializers run in the
        // constructor, so it is already set here; passing this ties the callback to the activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, onBackPressed)

        binding = ActivityWebViewPopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.popupWebView.settings.javaScriptEnabled = true
        binding.popupWebView.settings.allowContentAccess = true
        binding.popupWebView.settings.allowFileAccess = true
        binding.popupWebView.settings.databaseEnabled = true
        binding.popupWebView.settings.domStorageEnabled = true
        binding.popupWebView.settings.textZoom = 100
        // Multiple-window support is what makes the WebView call onCreateWindow below for links
        // and scripts that open a new window, instead of loading them in place.
        binding.popupWebView.settings.setSupportMultipleWindows(true)

        // This switch is static and applies to every WebView in the process; it turns on only when
        // the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        binding.popupWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            this@ActivityWebViewPopup.url = url
            this@ActivityWebViewPopup.userAgent = userAgent
            this@ActivityWebViewPopup.contentDisposition = contentDisposition
            this@ActivityWebViewPopup.mimetype = mimetype
            // From Android 10 DownloadManager writes to Downloads without the storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                    this@ActivityWebViewPopup,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                downloadDialog(url!!, userAgent!!, contentDisposition!!, mimetype!!)
            } else {
                // After an earlier denial the rationale check returns true, and only an info
                // dialog is shown; nothing re-requests the permission from that branch. Otherwise
                // the system prompt is launched and its result goes to requestPermissionLauncher.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@ActivityWebViewPopup,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val builder = AlertDialog.Builder(this@ActivityWebViewPopup)
                    builder.setMessage(getString(R.string.in_order_to_download_document_please_enable_write_permission))
                        .setTitle(getString(R.string.info))
                    builder.setPositiveButton(
                        getString(R.string.ok_button_text)
                    ) { dialog, id -> dialog.cancel() }

                    builder.show()
                } else {
                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }


        binding.popupWebView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {

                Logger.d("WEB_TAB", "pop_up_window_onCreateWindow")

                // The id joins the clock and the message hash with no separator; for example time
                // 5000 and hash 42 give "500042".
                val newWindowUniqueId = "" + System.currentTimeMillis() + resultMsg.hashCode()

                helperWebViewTransport.put(newWindowUniqueId, resultMsg)

                val activityWebViewPopupIntent = Intent(
                    this@ActivityWebViewPopup,
                    ActivityWebViewPopup::class.java
                )
                activityWebViewPopupIntent.putExtra(
                    "com.talrolin.winin.pr.IGT_WEB_VIEW_TRANSPORT",
                    newWindowUniqueId
                )
                startActivity(activityWebViewPopupIntent)
                // Returning true promises the WebView that resultMsg will be sent later; the
                // started popup instance does that in its own onCreate.
                return true
            }

            override fun onCloseWindow(window: WebView?) {
                Logger.d("WEB_TAB", "pop_up_window onCloseWindow")
                // A page calling window.close() on this popup ends the activity.
                finish()
            }

            override fun onConsoleMessage(consoleMessage: android.webkit.ConsoleMessage?): Boolean {
                Logger.d("WEB_TAB", "pop_up_window onConsoleMessage:" + consoleMessage?.message())

                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Logger.d("WEB_TAB", "pop_up_window onProgressChanged:" + newProgress)
                super.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: android.webkit.JsResult?): Boolean {
                Logger.d("WEB_TAB", "pop_up_window onJsAlert:" + message)

                return super.onJsAlert(view, url, message, result)
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: android.webkit.JsPromptResult?): Boolean {
                Logger.d("WEB_TAB", "pop_up_window onJsPrompt:" + message)
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onPermissionRequest(request: android.webkit.PermissionRequest?) {
                Logger.d("WEB_TAB", "pop_up_window onPermissionRequest:" + request)
                super.onPermissionRequest(request)
            }
        }

        binding.popupWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The checks run in order and the first match wins; true means the app handled the
                // link and the WebView does not load it, false lets it load here. A null request
                // turns into the text "null", matches nothing and loads normally.
                Logger.d("WEB_TAB", "pop_up_window shouldOverrideUrlLoading:" + request?.url.toString())

                // Pdf link in barcode
                if (request?.url.toString().contains("barcode/pdf")) {
                    // The PDF opens in an external viewer while this popup stays open.
                    startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                    return true
                }
                // Facebook link
                if (request?.url.toString().contains("facebook.com/")) {
                    val i = Intent(Intent.ACTION_VIEW, request?.url)

                    // Verify that the intent will resolve to an activity
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i)
                        finish()
                    }
                    return true
                }

                // tel: link
                if (request?.url.toString().startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    val i = Intent(Intent.ACTION_DIAL, request?.url)
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i)
                        finish()
                    }
                    return true
                }

                return false
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                Logger.d("WEB_TAB", "pop_up_window onPageStarted:" + url)

                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.d("WEB_TAB", "pop_up_window onPageFinished:" + url)
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Logger.d("WEB_TAB", "pop_up_window onReceivedError:" + request)
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                Logger.d("WEB_TAB", "pop_up_window onReceivedHttpAuthRequest:" + host)
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                Logger.d("WEB_TAB", "pop_up_window onReceivedHttpError:" + errorResponse?.reasonPhrase + "  request:" + request?.url.toString())
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Logger.d("WEB_TAB", "pop_up_window onReceivedSslError:" + error)
                // The error is logged and reported to analytics, the user sees a toast, and cancel
                // stops the load, so the page never shows over a bad certificate.
                IGTAnalytics.logServerCertificateError("ActivityWebViewPopup", error)
                Toast.makeText(
                    this@ActivityWebViewPopup,
                    this@ActivityWebViewPopup.resources
                        .getString(R.string.server_certificate_error_msg),
                    Toast.LENGTH_LONG
                ).show()
                handler?.cancel()
            }
        }

        // Hand this activity's WebView to the window that requested the popup
        val resultData = helperWebViewTransport.remove(
            intent.getStringExtra(
                "com.talrolin.winin.pr.IGT_WEB_VIEW_TRANSPORT"
            )!!
        ) ?: return
        // sendToTarget hands this WebView to the opener's pending window request. It must stay
        // last, after the settings and clients are applied, so the new window loads with them. A
        // missing extra throws here; the entry is taken once, so a recreated popup hands nothing on.
        val transport = resultData.obj as WebView.WebViewTransport
        // obj holds the WebViewTransport that the opening WebView put into resultMsg; the opener
        // reads the WebView set here once the message arrives.
        transport.webView = binding.popupWebView
        resultData.sendToTarget()
    }

    /**
     * Called from the download listener and from the permission callback. It asks the user to
     * confirm the guessed file name; both buttons finish the activity, so the popup closes
     * whichever one is chosen.
     */
    fun downloadDialog(
        url: String, userAgent: String, contentDisposition: String,
        mimetype: String
    ) {
        /**
         * downloadDialog is a method where the file is downloaded when the url pointed to by the DownloadListener points to a file
         *
         * @param url                String :the url you will download
         * @param userAgent         String : the User-Agent header to send
         * @param contentDisposition String
         * @param mimetype           String
         *
         */
        Logger.d("downloadDialog", "url " + url)
        // The name comes from the Content-Disposition header when present, otherwise from the URL
        // and mimetype; for example ".../files/report.pdf" with no header and "application/pdf"
        // gives "report.pdf".
        val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.do_you_want_to_download) + " " + filename + " ?")


        builder.setPositiveButton(
            getString(R.string.yes)
        ) { dialog, id ->
            val request = DownloadManager.Request(
                Uri.parse(url)
            )
            // DownloadManager runs outside the WebView and does not see its cookies, so the
            // WebView's cookies and User-Agent for this URL are copied into the request to keep
            // the page's session.
            val cookieManager = CookieManager.getInstance()
            val cookie = cookieManager.getCookie(url)
            request.addRequestHeader("Cookie", cookie)
            request.addRequestHeader("User-Agent", userAgent)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // The target is the public Downloads folder; below Android 10 that write is what needs
            // the storage permission checked earlier.
            val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager?
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)

            dm!!.enqueue(request)
            // The download continues in the system service after the popup closes, with a
            // notification when it completes.
            finish()
        }

        builder.setNegativeButton(getString(R.string.cancel_button_text)) { dialog, id ->
            dialog.cancel()
            finish()
        }

        builder.create().show()
    }
    /**
     * Enabled from the start, so every back press comes here first; the page's own history is
     * never navigated.
     */
    private val onBackPressed: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding.popupWebView.loadUrl("about:blank")
            // Loading a blank page before destroy stops the page's scripts and media; the WebView
            // must not be used after destroy.
            binding.popupWebView.destroy()
            // Disabling this callback before dispatching again lets the default handling finish
            // the activity; while enabled it would receive the same press again and loop, and it
            // is re-enabled afterwards.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }
}
