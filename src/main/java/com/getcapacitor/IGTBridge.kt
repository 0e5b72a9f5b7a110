package com.getcapacitor

import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * The IGT hooks of the Bridge: each joins one of the IGT* interfaces to Capacitor's own
 * BridgeWebChromeClient / BridgeWebViewClient, which keep doing their own work for everything the
 * hook leaves alone.
 */
fun Bridge.setIgtWebChromeCallback(callback: IGTBridgeWebChromeClient) {
    webView.settings.setSupportMultipleWindows(true)
    webView.webChromeClient = object : BridgeWebChromeClient(this) {
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            return callback.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
    }
}

fun Bridge.setIgtWebViewCallback(callback: IGTBridgeWebViewClient) {
    igtWebViewClient().urlCallback = callback
}

fun Bridge.setIgtWebViewLocalServerCallback(callback: IGTWebViewLocalServer) {
    igtWebViewClient().localServerCallback = callback
}

private fun Bridge.igtWebViewClient(): IGTWebViewClient =
    webViewClient as? IGTWebViewClient ?: IGTWebViewClient(this).also { setWebViewClient(it) }

private class IGTWebViewClient(bridge: Bridge) : BridgeWebViewClient(bridge) {
    var urlCallback: IGTBridgeWebViewClient? = null
    var localServerCallback: IGTWebViewLocalServer? = null

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(view, request.url.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return urlCallback?.shouldOverrideUrlLoading(view, url) == true || super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val path = request.url.path
        val server = localServerCallback
        if (path != null && server != null && server.igtShouldInterceptRequest(path)) {
            server.igtIntercept(path)?.let { return WebResourceResponse("application/javascript", "UTF-8", it) }
        }
        return super.shouldInterceptRequest(view, request)
    }
}
