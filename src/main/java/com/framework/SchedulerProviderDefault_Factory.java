/*
 * Returns a new SchedulerProviderDefault from every get call, while create always hands back one
 * shared factory instance.
 */
package com.framework;

import dagger.internal.Factory;

public final class SchedulerProviderDefault_Factory implements Factory<SchedulerProviderDefault> {
  @Override
  public SchedulerProviderDefault get() {
    return newInstance();
  }

  public static SchedulerProviderDefault_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SchedulerProviderDefault newInstance() {
    return new SchedulerProviderDefault();
  }

  /**
   * The JVM initialises this holder class on first use in create, so INSTANCE is built once and
   * only when first needed.
   */
  private static final class InstanceHolder {
    static final SchedulerProviderDefault_Factory INSTANCE = new SchedulerProviderDefault_Factory();
  }
}
