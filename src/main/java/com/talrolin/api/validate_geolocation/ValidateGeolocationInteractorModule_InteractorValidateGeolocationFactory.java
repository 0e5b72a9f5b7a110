/*
 * Supplies a ValidateGeolocationInteractor to Dagger by calling the module's
 * interactorValidateGeolocation method with a service, a scheduler provider and an error handler.
 * The constructor or either create overload stores the module and three providers. Each get() then
 * takes one instance from every provider and passes them, with the module, to the static
 * interactorValidateGeolocation. That static method is the only place the module is invoked, so
 * get() and direct callers share its null check.
 */
package com.talrolin.api.validate_geolocation;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory implements Factory<ValidateGeolocationInteractor> {
  /**
   * Module whose method builds the interactor; it is called again on every get(), and this factory
   * keeps no built instance.
   */
  private final ValidateGeolocationInteractorModule module;

  private final Provider<ValidateGeolocationService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory(
      ValidateGeolocationInteractorModule module, Provider<ValidateGeolocationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ValidateGeolocationInteractor get() {
    // Providers are asked in argument order (service, then scheduler, then error handler), and
    // each get() asks them again.
    return interactorValidateGeolocation(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory create(
      ValidateGeolocationInteractorModule module,
      javax.inject.Provider<ValidateGeolocationService> serviceProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider) {
    // Overload for javax.inject providers: each is wrapped with Providers.asDaggerProvider, so the
    // constructor only ever receives dagger.internal.Provider instances.
    return new ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(schedulerProvider), Providers.asDaggerProvider(errorHandlerProvider));
  }

  public static ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory create(
      ValidateGeolocationInteractorModule module,
      Provider<ValidateGeolocationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory(module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  public static ValidateGeolocationInteractor interactorValidateGeolocation(
      ValidateGeolocationInteractorModule instance, ValidateGeolocationService service,
      SchedulerProvider scheduler, ErrorHandler errorHandler) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // no caller ever receives a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.interactorValidateGeolocation(service, scheduler, errorHandler));
  }
}
