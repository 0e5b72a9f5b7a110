package com.talrolin.mobilemiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolin.mobilemiosk.R;

/**
 * View binding for the fragment_betting layout.
 */
public final class FragmentBettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView bettingContent;

  @NonNull
  public final Button bettingLogin;

  private FragmentBettingBinding(@NonNull FrameLayout rootView, @NonNull WebView bettingContent,
      @NonNull Button bettingLogin) {
    this.rootView = rootView;
    this.bettingContent = bettingContent;
    this.bettingLogin = bettingLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params.
    // Attaching happens explicitly below, so bind() always gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_betting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBettingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bettingContent;
      WebView bettingContent = ViewBindings.findChildViewById(rootView, id);
      if (bettingContent == null) {
        break missingId;
      }

      id = R.id.bettingLogin;
      Button bettingLogin = ViewBindings.findChildViewById(rootView, id);
      if (bettingLogin == null) {
        break missingId;
      }

      return new FragmentBettingBinding((FrameLayout) rootView, bettingContent, bettingLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
