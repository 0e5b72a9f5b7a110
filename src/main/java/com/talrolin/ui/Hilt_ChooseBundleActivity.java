package com.talrolin.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.framework.AppComponent;

/**
 * Base of {@link ChooseBundleActivity}, written by hand in the place of the one Hilt generates: injects the
 * activity's fields from the application's component before its onCreate runs.
 */
public abstract class Hilt_ChooseBundleActivity extends AppCompatActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      AppComponent.of(this).inject((ChooseBundleActivity) this);
    }
  }
}
