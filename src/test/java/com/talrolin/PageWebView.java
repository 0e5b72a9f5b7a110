/*
 * Robolectric shadow of WebView that records every script passed to evaluateJavascript before
 * handing it to the base shadow, so tests can check what the page was sent.
 */
package com.talrolin;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, keeping every script the app evaluates: what the page receives. */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
  /**
   * Static: scripts from all shadowed WebViews collect here, in call order.
   */
  public static final List<String> received = new ArrayList<>();

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    received.add(script);
    super.evaluateJavascript(script, callback);
  }
}
