/*
 * Creates an UpdaterService through ApiModule.updateService, reading the Retrofit dependency from
 * its provider on each get call. The module instance is fixed at construction and shared by every
 * call.
 */
package com.talrolin.api;

import com.talrolin.api.updater.UpdaterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApiModule_UpdateServiceFactory implements Factory<UpdaterService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_UpdateServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdaterService get() {
    return updateService(module, retrofitProvider.get());
  }

  public static ApiModule_UpdateServiceFactory create(ApiModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Adapts a javax.inject provider into the Dagger Provider type the constructor expects.
    return new ApiModule_UpdateServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiModule_UpdateServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_UpdateServiceFactory(module, retrofitProvider);
  }

  public static UpdaterService updateService(ApiModule instance, Retrofit retrofit) {
    // Throws when the module method returns null, so callers never receive a null service.
    return Preconditions.checkNotNullFromProvides(instance.updateService(retrofit));
  }
}
