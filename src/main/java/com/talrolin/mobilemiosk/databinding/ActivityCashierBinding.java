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
 * View binding for the activity_cashier layout. The layout root itself serves as
 * cashierWebView.
 */
public final class ActivityCashierBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView cashierWebView;

  private ActivityCashierBinding(@NonNull WebView rootView, @NonNull WebView cashierWebView) {
    this.rootView = rootView;
    this.cashierWebView = cashierWebView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCashierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params.
    // Attaching happens explicitly below, so bind() always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_cashier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCashierBinding bind(@NonNull View rootView) {
    // The root doubles as cashierWebView. A root that is not a WebView fails this cast with
    // ClassCastException.
    WebView cashierWebView = (WebView) rootView;

    return new ActivityCashierBinding((WebView) rootView, cashierWebView);
  }
}
