package com.talrolin.ui.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.framework.AppComponent;

/**
 * Base of {@link SettingsFragment}, written by hand in the place of the one Hilt generates:
 * injects the fragment's fields from the application's component when it is attached.
 */
public abstract class Hilt_SettingsFragment extends Fragment {
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!injected) {
      injected = true;
      AppComponent.of(context).inject((SettingsFragment) this);
    }
  }
}
