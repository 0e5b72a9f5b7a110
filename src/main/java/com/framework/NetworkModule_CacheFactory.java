/*
 * Supplies an okhttp3 Cache by passing the Application from appProvider to NetworkModule.cache
 * each time get is called. The static cache method turns a null result from the module into a
 * NullPointerException through Preconditions.checkNotNullFromProvides.
 */
package com.framework;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.Cache;

public final class NetworkModule_CacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Application> appProvider;

  public NetworkModule_CacheFactory(NetworkModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * Nothing is kept here; each get builds its result through module.cache again, so any reuse
   * depends on the provider scope.
   */
  @Override
  public Cache get() {
    return cache(module, appProvider.get());
  }

  public static NetworkModule_CacheFactory create(NetworkModule module,
      javax.inject.Provider<Application> appProvider) {
    return new NetworkModule_CacheFactory(module, Providers.asDaggerProvider(appProvider));
  }

  public static NetworkModule_CacheFactory create(NetworkModule module,
      Provider<Application> appProvider) {
    return new NetworkModule_CacheFactory(module, appProvider);
  }

  public static Cache cache(NetworkModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(instance.cache(app));
  }
}
