package com.framework;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

/**
 * Base of {@link MainActivity}, written by hand in the place of the one Hilt generates: injects
 * the activity's fields from the application's component before its onCreate runs.
 */
public abstract class Hilt_MainActivity extends BridgeActivity {
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      AppComponent.of(this).inject((MainActivity) this);
    }
  }
}
