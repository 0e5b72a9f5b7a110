/*
 * Builds an OkHttpClient by fetching a Cache, an HttpLoggingInterceptor and a CPreference from
 * three providers and passing them to NetworkModule.okHttp. Each get call queries all three
 * providers before the module method runs, and a null result from the module raises a
 * NullPointerException through Preconditions.checkNotNullFromProvides. The create overloads differ
 * only in whether the providers arrive as javax.inject or Dagger types.
 */
package com.framework;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<CPreference> preferenceProvider;

  public NetworkModule_OkHttpFactory(NetworkModule module, Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<CPreference> preferenceProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.interceptorProvider = interceptorProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so cacheProvider is asked first, then the
    // interceptor, then the preference; if one throws, the later ones are never asked.
    return okHttp(module, cacheProvider.get(), interceptorProvider.get(), preferenceProvider.get());
  }

  /**
   * Wraps all three javax providers so the fields have a single type whichever overload built this
   * factory.
   */
  public static NetworkModule_OkHttpFactory create(NetworkModule module,
      javax.inject.Provider<Cache> cacheProvider,
      javax.inject.Provider<HttpLoggingInterceptor> interceptorProvider,
      javax.inject.Provider<CPreference> preferenceProvider) {
    return new NetworkModule_OkHttpFactory(module, Providers.asDaggerProvider(cacheProvider), Providers.asDaggerProvider(interceptorProvider), Providers.asDaggerProvider(preferenceProvider));
  }

  public static NetworkModule_OkHttpFactory create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<CPreference> preferenceProvider) {
    return new NetworkModule_OkHttpFactory(module, cacheProvider, interceptorProvider, preferenceProvider);
  }

  /**
   * The module builds the client; this wrapper only adds the non-null check, so it can be called
   * directly without a factory instance.
   */
  public static OkHttpClient okHttp(NetworkModule instance, Cache cache,
      HttpLoggingInterceptor interceptor, CPreference preference) {
    return Preconditions.checkNotNullFromProvides(instance.okHttp(cache, interceptor, preference));
  }
}
