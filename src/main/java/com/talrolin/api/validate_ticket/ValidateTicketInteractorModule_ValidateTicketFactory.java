/*
 * Builds a ValidateTicketInteractor for Dagger through the module's validateTicket method, which
 * takes a ValidateTicketService, a SchedulerProvider and an ErrorHandler. The factory is assembled
 * through the constructor or a create overload holding the module and three providers. get()
 * resolves those providers and forwards them to the static validateTicket, where the module is
 * actually called and a null return is rejected.
 */
package com.talrolin.api.validate_ticket;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ValidateTicketInteractorModule_ValidateTicketFactory implements Factory<ValidateTicketInteractor> {
  /**
   * Called on every get(); nothing built by it is cached in this factory.
   */
  private final ValidateTicketInteractorModule module;

  private final Provider<ValidateTicketService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public ValidateTicketInteractorModule_ValidateTicketFactory(ValidateTicketInteractorModule module,
      Provider<ValidateTicketService> serviceProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ValidateTicketInteractor get() {
    // Resolves service, scheduler and error handler in that order, once per call, before the
    // module runs.
    return validateTicket(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static ValidateTicketInteractorModule_ValidateTicketFactory create(
      ValidateTicketInteractorModule module,
      javax.inject.Provider<ValidateTicketService> serviceProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider) {
    // javax.inject providers are adapted with Providers.asDaggerProvider so both overloads end in
    // the same constructor.
    return new ValidateTicketInteractorModule_ValidateTicketFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(schedulerProvider), Providers.asDaggerProvider(errorHandlerProvider));
  }

  public static ValidateTicketInteractorModule_ValidateTicketFactory create(
      ValidateTicketInteractorModule module,
      Provider<ValidateTicketService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new ValidateTicketInteractorModule_ValidateTicketFactory(module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  public static ValidateTicketInteractor validateTicket(ValidateTicketInteractorModule instance,
      ValidateTicketService service, SchedulerProvider scheduler, ErrorHandler errorHandler) {
    // Throws NullPointerException when the module's validateTicket returns null instead of passing
    // null on.
    return Preconditions.checkNotNullFromProvides(instance.validateTicket(service, scheduler, errorHandler));
  }
}
