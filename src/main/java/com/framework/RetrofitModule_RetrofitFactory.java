/*
 * Creates a Retrofit by handing a Gson and an OkHttpClient from their providers to
 * RetrofitModule.retrofit. Each get call asks both providers before building, and a null result
 * from the module becomes a NullPointerException through Preconditions.checkNotNullFromProvides.
 */
package com.framework;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitModule_RetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  public RetrofitModule_RetrofitFactory(RetrofitModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is requested before the OkHttpClient, following argument order; a new Retrofit is built
    // by the module on every call.
    return retrofit(module, gsonProvider.get(), okHttpProvider.get());
  }

  public static RetrofitModule_RetrofitFactory create(RetrofitModule module,
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<OkHttpClient> okHttpProvider) {
    return new RetrofitModule_RetrofitFactory(module, Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(okHttpProvider));
  }

  public static RetrofitModule_RetrofitFactory create(RetrofitModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
    return new RetrofitModule_RetrofitFactory(module, gsonProvider, okHttpProvider);
  }

  /**
   * Static so callers can reuse the module method with the null check without constructing the
   * factory.
   */
  public static Retrofit retrofit(RetrofitModule instance, Gson gson, OkHttpClient okHttp) {
    return Preconditions.checkNotNullFromProvides(instance.retrofit(gson, okHttp));
  }
}
