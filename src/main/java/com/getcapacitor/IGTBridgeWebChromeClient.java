/*
 * Declares a single hook that takes a WebView window-creation request and returns a boolean.
 */
package com.getcapacitor;

import android.os.Message;
import android.webkit.WebView;

public interface IGTBridgeWebChromeClient {

    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
}
