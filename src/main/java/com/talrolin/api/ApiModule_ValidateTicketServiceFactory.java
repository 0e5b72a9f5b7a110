/*
 * Supplies a ValidateTicketService from ApiModule.validateTicketService, fetching Retrofit from
 * the stored provider on every get call so no instance is cached here. The static method lets code
 * that already holds the module and Retrofit obtain the service without a factory.
 */
package com.talrolin.api;

import com.talrolin.api.validate_ticket.ValidateTicketService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ApiModule_ValidateTicketServiceFactory implements Factory<ValidateTicketService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ValidateTicketServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValidateTicketService get() {
    return validateTicketService(module, retrofitProvider.get());
  }

  public static ApiModule_ValidateTicketServiceFactory create(ApiModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Adapts a javax.inject provider to the Dagger Provider type before construction.
    return new ApiModule_ValidateTicketServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiModule_ValidateTicketServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ValidateTicketServiceFactory(module, retrofitProvider);
  }

  public static ValidateTicketService validateTicketService(ApiModule instance, Retrofit retrofit) {
    // Throws if the module returns null, keeping get from ever yielding null.
    return Preconditions.checkNotNullFromProvides(instance.validateTicketService(retrofit));
  }
}
