/*
 * Produces a second Retrofit from the same two inputs as RetrofitModule_RetrofitFactory, Gson and
 * OkHttpClient, but builds it through RetrofitModule.retrofitUpdater instead of retrofit. Each get
 * call queries both providers and rejects a null result with
 * Preconditions.checkNotNullFromProvides.
 */
package com.framework;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitModule_RetrofitUpdaterFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  public RetrofitModule_RetrofitUpdaterFactory(RetrofitModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public Retrofit get() {
    // Only the module method called here separates this Retrofit from the one built by
    // RetrofitModule_RetrofitFactory; both take identical provider types.
    return retrofitUpdater(module, gsonProvider.get(), okHttpProvider.get());
  }

  public static RetrofitModule_RetrofitUpdaterFactory create(RetrofitModule module,
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<OkHttpClient> okHttpProvider) {
    return new RetrofitModule_RetrofitUpdaterFactory(module, Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(okHttpProvider));
  }

  public static RetrofitModule_RetrofitUpdaterFactory create(RetrofitModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
    return new RetrofitModule_RetrofitUpdaterFactory(module, gsonProvider, okHttpProvider);
  }

  /**
   * A null returned by retrofitUpdater surfaces here as a NullPointerException rather than being
   * injected.
   */
  public static Retrofit retrofitUpdater(RetrofitModule instance, Gson gson, OkHttpClient okHttp) {
    return Preconditions.checkNotNullFromProvides(instance.retrofitUpdater(gson, okHttp));
  }
}
