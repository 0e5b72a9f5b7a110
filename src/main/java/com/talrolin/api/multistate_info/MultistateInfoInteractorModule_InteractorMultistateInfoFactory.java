/*
 * Supplies MultistateInfoInteractor instances for Dagger by passing a MultistateInfoService and a
 * SchedulerProvider to the module's interactorMultistateInfo method. The constructor stores the
 * module and the two providers. get pulls one value from each provider and hands them to the
 * static method, which rejects a null result. The two create overloads differ only in whether they
 * take Dagger or javax.inject providers; javax.inject ones are wrapped first.
 */
package com.talrolin.api.multistate_info;

import com.framework.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MultistateInfoInteractorModule_InteractorMultistateInfoFactory
    implements Factory<MultistateInfoInteractor> {
  private final MultistateInfoInteractorModule module;

  private final Provider<MultistateInfoService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public MultistateInfoInteractorModule_InteractorMultistateInfoFactory(
      MultistateInfoInteractorModule module,
      Provider<MultistateInfoService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call asks both providers again and calls the module method again, so whether callers
   * share one interactor depends on the module and the providers.
   */
  @Override
  public MultistateInfoInteractor get() {
    return interactorMultistateInfo(module, serviceProvider.get(), schedulerProvider.get());
  }

  public static MultistateInfoInteractorModule_InteractorMultistateInfoFactory create(
      MultistateInfoInteractorModule module,
      javax.inject.Provider<MultistateInfoService> serviceProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider) {
    return new MultistateInfoInteractorModule_InteractorMultistateInfoFactory(
        module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(schedulerProvider));
  }

  public static MultistateInfoInteractorModule_InteractorMultistateInfoFactory create(
      MultistateInfoInteractorModule module,
      Provider<MultistateInfoService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new MultistateInfoInteractorModule_InteractorMultistateInfoFactory(
        module, serviceProvider, schedulerProvider);
  }

  /**
   * Throws a NullPointerException instead of returning null when the module method yields null.
   */
  public static MultistateInfoInteractor interactorMultistateInfo(
      MultistateInfoInteractorModule instance,
      MultistateInfoService service,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNullFromProvides(instance.interactorMultistateInfo(service, schedulerProvider));
  }
}
