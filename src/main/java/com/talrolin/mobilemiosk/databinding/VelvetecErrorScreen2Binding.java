package com.talrolin.mobilemiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolin.mobilemiosk.R;

/**
 * View binding for the velvetec_error_screen2 layout. Every field is required, so bind() either
 * returns all eight views or throws.
 */
public final class VelvetecErrorScreen2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final Button buttonSupport;

  @NonNull
  public final Button buttonTryAgain;

  @NonNull
  public final LinearLayout errorViewsLayout;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textMainTitle;

  @NonNull
  public final TextView textTitle;

  private VelvetecErrorScreen2Binding(@NonNull ScrollView rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonSettings, @NonNull Button buttonSupport,
      @NonNull Button buttonTryAgain, @NonNull LinearLayout errorViewsLayout,
      @NonNull TextView textContent, @NonNull TextView textMainTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSettings = buttonSettings;
    this.buttonSupport = buttonSupport;
    this.buttonTryAgain = buttonTryAgain;
    this.errorViewsLayout = errorViewsLayout;
    this.textContent = textContent;
    this.textMainTitle = textMainTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VelvetecErrorScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VelvetecErrorScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.velvetec_error_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VelvetecErrorScreen2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_settings;
      Button buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_support;
      Button buttonSupport = ViewBindings.findChildViewById(rootView, id);
      if (buttonSupport == null) {
        break missingId;
      }

      id = R.id.button_try_again;
      Button buttonTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.error_views_layout;
      LinearLayout errorViewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorViewsLayout == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_main_title;
      TextView textMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMainTitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new VelvetecErrorScreen2Binding((ScrollView) rootView, buttonCancel, buttonSettings,
          buttonSupport, buttonTryAgain, errorViewsLayout, textContent, textMainTitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
