package com.talrolin.mobilemiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrolin.mobilemiosk.R;

/**
 * View binding for the activity_web_view_pop layout. The layout root itself serves as
 * popupWebView.
 */
public final class ActivityWebViewPopBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView popupWebView;

  private ActivityWebViewPopBinding(@NonNull WebView rootView, @NonNull WebView popupWebView) {
    this.rootView = rootView;
    this.popupWebView = popupWebView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params.
    // Attaching happens explicitly below, so bind() always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_web_view_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewPopBinding bind(@NonNull View rootView) {
    // The root doubles as popupWebView. A root that is not a WebView fails this cast with
    // ClassCastException.
    WebView popupWebView = (WebView) rootView;

    return new ActivityWebViewPopBinding((WebView) rootView, popupWebView);
  }
}
