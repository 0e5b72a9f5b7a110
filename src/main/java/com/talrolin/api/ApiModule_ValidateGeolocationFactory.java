/*
 * Builds a ValidateGeolocationService by passing a Retrofit from its provider into
 * ApiModule.validateGeolocation whenever get is called. Two create overloads accept either
 * provider interface and end in the same constructor, and the static validateGeolocation method
 * runs the module call directly.
 */
package com.talrolin.api;

import com.talrolin.api.validate_geolocation.ValidateGeolocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApiModule_ValidateGeolocationFactory implements Factory<ValidateGeolocationService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ValidateGeolocationFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValidateGeolocationService get() {
    return validateGeolocation(module, retrofitProvider.get());
  }

  public static ApiModule_ValidateGeolocationFactory create(ApiModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Wraps the javax.inject provider so it fits the Dagger Provider field.
    return new ApiModule_ValidateGeolocationFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiModule_ValidateGeolocationFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ValidateGeolocationFactory(module, retrofitProvider);
  }

  public static ValidateGeolocationService validateGeolocation(ApiModule instance,
      Retrofit retrofit) {
    // Null from the module method causes an exception instead of a null service.
    return Preconditions.checkNotNullFromProvides(instance.validateGeolocation(retrofit));
  }
}
