/*
 * Supplies TranslationInteractor instances for Dagger by calling the module's
 * interactorValidateGeolocation method with a TranslationService, a SchedulerProvider and an
 * ErrorHandler. The factory keeps the module and three providers. get draws one value from each
 * provider, in that order, and passes them to the static method, which rejects a null result. Both
 * create overloads build the same factory; the javax.inject one first wraps each provider with
 * Providers.asDaggerProvider.
 */
package com.talrolin.api.translation;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TranslationInteractorModule_InteractorValidateGeolocationFactory
    implements Factory<TranslationInteractor> {
  /**
   * The module whose method builds the interactor; every get call goes through it, so one factory
   * always delegates to the same module.
   */
  private final TranslationInteractorModule module;

  private final Provider<TranslationService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public TranslationInteractorModule_InteractorValidateGeolocationFactory(
      TranslationInteractorModule module,
      Provider<TranslationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public TranslationInteractor get() {
    // No result is cached here: each call draws fresh values from the three providers and invokes
    // the module again.
    return interactorValidateGeolocation(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static TranslationInteractorModule_InteractorValidateGeolocationFactory create(
      TranslationInteractorModule module,
      javax.inject.Provider<TranslationService> serviceProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider) {
    return new TranslationInteractorModule_InteractorValidateGeolocationFactory(
        module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(schedulerProvider), Providers.asDaggerProvider(errorHandlerProvider));
  }

  public static TranslationInteractorModule_InteractorValidateGeolocationFactory create(
      TranslationInteractorModule module,
      Provider<TranslationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new TranslationInteractorModule_InteractorValidateGeolocationFactory(
        module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  /**
   * Usable without a factory instance; a null from the module becomes a NullPointerException
   * rather than a null interactor.
   */
  public static TranslationInteractor interactorValidateGeolocation(
      TranslationInteractorModule instance,
      TranslationService service,
      SchedulerProvider schedulerProvider,
      ErrorHandler errorHandler) {
    return Preconditions.checkNotNullFromProvides(instance.interactorValidateGeolocation(service, schedulerProvider, errorHandler));
  }
}
