package com.framework;

import android.app.Application;

/**
 * Base of {@link App}, written by hand in the place of the one Hilt generates (no annotation
 * processor runs in this build): it holds the application's component, built on first use.
 */
public abstract class Hilt_App extends Application {
  private AppComponent component;

  public AppComponent component() {
    if (component == null) {
      component = AppComponent.builder().application(this).build();
    }
    return component;
  }

  /** Replaces the component, e.g. by one built with another RetrofitModule. */
  public void setComponent(AppComponent component) {
    this.component = component;
  }
}
