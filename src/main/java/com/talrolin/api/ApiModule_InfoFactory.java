/*
 * Supplies an UpdateInfoService by passing the Retrofit from its provider into ApiModule.info on
 * every get call, with no caching in this class.
 */
package com.talrolin.api;

import com.talrolin.api.update_info.UpdateInfoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApiModule_InfoFactory implements Factory<UpdateInfoService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_InfoFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateInfoService get() {
    return info(module, retrofitProvider.get());
  }

  public static ApiModule_InfoFactory create(ApiModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Adapts a javax.inject provider into the Dagger Provider type stored in the field.
    return new ApiModule_InfoFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiModule_InfoFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_InfoFactory(module, retrofitProvider);
  }

  public static UpdateInfoService info(ApiModule instance, Retrofit retrofit) {
    // A null result from the module method raises an exception here rather than reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.info(retrofit));
  }
}
