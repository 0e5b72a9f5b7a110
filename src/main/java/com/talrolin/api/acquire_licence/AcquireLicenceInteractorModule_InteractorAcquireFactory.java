/*
 * Assembles an AcquireLicenceInteractor from three dependencies, an AcquireLicenceService, a
 * SchedulerProvider and an ErrorHandler, by passing them to the module's interactorAcquire method.
 * Each get call pulls a value from every provider and invokes the module again, so any reuse of
 * instances depends on the providers supplied to create.
 */
package com.talrolin.api.acquire_licence;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AcquireLicenceInteractorModule_InteractorAcquireFactory implements Factory<AcquireLicenceInteractor> {
  private final AcquireLicenceInteractorModule module;

  private final Provider<AcquireLicenceService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public AcquireLicenceInteractorModule_InteractorAcquireFactory(
      AcquireLicenceInteractorModule module, Provider<AcquireLicenceService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public AcquireLicenceInteractor get() {
    // Providers are read in argument order, service, then scheduler, then error handler; if any of
    // them throws, the module method is never called.
    return interactorAcquire(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static AcquireLicenceInteractorModule_InteractorAcquireFactory create(
      AcquireLicenceInteractorModule module,
      javax.inject.Provider<AcquireLicenceService> serviceProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider) {
    // Each of the three javax.inject providers is converted separately to the Dagger Provider
    // type.
    return new AcquireLicenceInteractorModule_InteractorAcquireFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(schedulerProvider), Providers.asDaggerProvider(errorHandlerProvider));
  }

  public static AcquireLicenceInteractorModule_InteractorAcquireFactory create(
      AcquireLicenceInteractorModule module, Provider<AcquireLicenceService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    // Stores the providers unchanged; no value is fetched until get runs.
    return new AcquireLicenceInteractorModule_InteractorAcquireFactory(module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  public static AcquireLicenceInteractor interactorAcquire(AcquireLicenceInteractorModule instance,
      AcquireLicenceService service, SchedulerProvider schedulerProvider,
      ErrorHandler errorHandler) {
    // Throws when the module returns null, so get never hands out a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.interactorAcquire(service, schedulerProvider, errorHandler));
  }
}
