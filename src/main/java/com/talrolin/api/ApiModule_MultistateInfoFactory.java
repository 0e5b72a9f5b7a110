/*
 * Produces a MultistateInfoService from ApiModule.multistateInfo, fetching the Retrofit argument
 * from its provider each time get is called. The static multistateInfo method does the same work
 * for callers that already hold both objects.
 */
package com.talrolin.api;

import com.talrolin.api.multistate_info.MultistateInfoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApiModule_MultistateInfoFactory implements Factory<MultistateInfoService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_MultistateInfoFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MultistateInfoService get() {
    return multistateInfo(module, retrofitProvider.get());
  }

  public static ApiModule_MultistateInfoFactory create(ApiModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Both create overloads build the same factory; this one first converts a javax.inject
    // provider.
    return new ApiModule_MultistateInfoFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiModule_MultistateInfoFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_MultistateInfoFactory(module, retrofitProvider);
  }

  public static MultistateInfoService multistateInfo(ApiModule instance, Retrofit retrofit) {
    // Rejects a null service from the module by throwing, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.multistateInfo(retrofit));
  }
}
