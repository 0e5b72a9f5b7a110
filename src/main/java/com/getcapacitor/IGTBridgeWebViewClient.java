/*
 * Declares a single hook that receives a WebView and a URL and returns a boolean.
 */
package com.getcapacitor;

import android.webkit.WebView;

public interface IGTBridgeWebViewClient {

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
