package com.talrolin.mobilemiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrolin.mobilemiosk.R;

/**
 * View binding for the fragment_settings layout. Every field is required, so bind() either
 * returns all seven views or throws.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final Button buttonCheckUpdate;

  @NonNull
  public final Button buttonEnterBusinessUnit;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final Button buttonUnlockDevice;

  @NonNull
  public final TextView textViewEnterBusinessUnit;

  @NonNull
  public final TextView textViewVersion;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonChangePassword, @NonNull Button buttonCheckUpdate,
      @NonNull Button buttonEnterBusinessUnit, @NonNull Button buttonSettings,
      @NonNull Button buttonUnlockDevice, @NonNull TextView textViewEnterBusinessUnit,
      @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.buttonCheckUpdate = buttonCheckUpdate;
    this.buttonEnterBusinessUnit = buttonEnterBusinessUnit;
    this.buttonSettings = buttonSettings;
    this.buttonUnlockDevice = buttonUnlockDevice;
    this.textViewEnterBusinessUnit = textViewEnterBusinessUnit;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params.
    // Attaching happens explicitly below, so bind() always gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonChangePassword;
      Button buttonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.buttonCheckUpdate;
      Button buttonCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckUpdate == null) {
        break missingId;
      }

      id = R.id.buttonEnterBusinessUnit;
      Button buttonEnterBusinessUnit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnterBusinessUnit == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      Button buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonUnlockDevice;
      Button buttonUnlockDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnlockDevice == null) {
        break missingId;
      }

      id = R.id.textViewEnterBusinessUnit;
      TextView textViewEnterBusinessUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnterBusinessUnit == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, buttonChangePassword,
          buttonCheckUpdate, buttonEnterBusinessUnit, buttonSettings, buttonUnlockDevice,
          textViewEnterBusinessUnit, textViewVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
