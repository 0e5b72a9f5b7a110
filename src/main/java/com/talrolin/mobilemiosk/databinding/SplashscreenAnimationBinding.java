/*
 * Binds the splash screen animation layout to typed fields. inflate builds the view tree from
 * R.layout.splashscreen_animation and passes it to bind, which finds the two image views and wraps
 * them together with the root. bind can also be used alone on an already inflated view, and in
 * both cases a missing child ends in an exception naming that view's resource id.
 */
package com.talrolin.mobilemiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolin.mobilemiosk.R;

public final class SplashscreenAnimationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout animationView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  private SplashscreenAnimationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout animationView, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashscreenAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashscreenAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so the inflater returns the layout's own root rather
    // than the parent; the parent still supplies layout params, and the root is added by hand
    // below when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.splashscreen_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashscreenAnimationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself serves as animationView, so this cast throws ClassCastException unless the
      // layout root is a RelativeLayout.
      RelativeLayout animationView = (RelativeLayout) rootView;

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      return new SplashscreenAnimationBinding((RelativeLayout) rootView, animationView, imageView5,
          imageView6);
    }
    // Lookups run in field order and stop at the first null, so id names only the first missing
    // view; if imageView5 is absent, imageView6 is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
