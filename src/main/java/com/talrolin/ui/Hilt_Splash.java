package com.talrolin.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.framework.AppComponent;

/**
 * Base of {@link Splash}, written by hand in the place of the one Hilt generates: injects the
 * activity's fields from the application's component before its onCreate runs.
 */
public abstract class Hilt_Splash extends AppCompatActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      AppComponent.of(this).inject((Splash) this);
    }
  }
}
