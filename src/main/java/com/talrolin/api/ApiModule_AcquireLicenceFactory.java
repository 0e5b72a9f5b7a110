/*
 * Builds an AcquireLicenceService on demand by handing a Retrofit instance to the ApiModule's
 * acquireLicence method. Each get call pulls a fresh Retrofit from its provider and runs the
 * module method again, so nothing is cached here.
 */
package com.talrolin.api;

import com.talrolin.api.acquire_licence.AcquireLicenceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApiModule_AcquireLicenceFactory implements Factory<AcquireLicenceService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_AcquireLicenceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AcquireLicenceService get() {
    return acquireLicence(module, retrofitProvider.get());
  }

  public static ApiModule_AcquireLicenceFactory create(ApiModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Wraps the javax.inject provider so the factory can hold the Dagger Provider type.
    return new ApiModule_AcquireLicenceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiModule_AcquireLicenceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_AcquireLicenceFactory(module, retrofitProvider);
  }

  public static AcquireLicenceService acquireLicence(ApiModule instance, Retrofit retrofit) {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.acquireLicence(retrofit));
  }
}
