package com.braintreepayments.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the popup bridge library's client (com.braintreepayments.api:popup-bridge, not
 * served). It gives the page in the WebView {@code window.popupBridge}: {@code open(url)} opens the
 * popup in the browser, {@code getReturnUrlPrefix()} gives the link back to the app
 * ({@code <returnUrlScheme>://popupbridge/}). When the activity resumes after a popup, the return
 * link it was given (its intent's data) reaches the page's
 * {@code popupBridge.onComplete(error, payload)} as {@code {path, queryItems, hash}}; when the user
 * came back another way, error and payload are both null. A popup that cannot be opened goes to
 * the error listener.
 */
public class PopupBridgeClient {
  private static final String HOST = "popupbridge";

  private final FragmentActivity activity;
  private final WebView webView;
  private final String returnUrlScheme;
  private PopupBridgeErrorListener errorListener;
  private boolean popupOpen;

  public PopupBridgeClient(FragmentActivity activity, WebView webView, String returnUrlScheme) {
    this.activity = activity;
    this.webView = webView;
    this.returnUrlScheme = returnUrlScheme;
    webView.addJavascriptInterface(this, "popupBridge");
    activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
      if (event == Lifecycle.Event.ON_RESUME) {
        onResume();
      }
    });
  }

  public void setErrorListener(PopupBridgeErrorListener listener) {
    errorListener = listener;
  }

  @JavascriptInterface
  public String getReturnUrlPrefix() {
    return returnUrlScheme + "://" + HOST + "/";
  }

  @JavascriptInterface
  public void open(String url) {
    activity.runOnUiThread(() -> {
      try {
        popupOpen = true;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (ActivityNotFoundException e) {
        popupOpen = false;
        if (errorListener != null) {
          errorListener.onError(e);
        }
      }
    });
  }

  private void onResume() {
    if (!popupOpen) {
      return;
    }
    popupOpen = false;
    Intent intent = activity.getIntent();
    Uri link = intent != null ? intent.getData() : null;
    String payload = "null";
    if (link != null && returnUrlScheme.equals(link.getScheme())) {
      // The link is used once; a later return without one must not see it again.
      intent.setData(null);
      try {
        JSONObject queryItems = new JSONObject();
        for (String name : link.getQueryParameterNames()) {
          queryItems.put(name, link.getQueryParameter(name));
        }
        String path = link.getPath() == null ? "" : link.getPath().replaceFirst("^/", "");
        payload = new JSONObject()
            .put("path", path)
            .put("queryItems", queryItems)
            .put("hash", link.getFragment() == null ? "" : link.getFragment())
            .toString();
      } catch (JSONException e) {
        if (errorListener != null) {
          errorListener.onError(e);
        }
        return;
      }
    }
    webView.evaluateJavascript("if (window.popupBridge && typeof window.popupBridge.onComplete"
        + " === 'function') { window.popupBridge.onComplete(null, " + payload + "); }", null);
  }
}
