/*
 * Supplies UpdateInfoInteractor instances for Dagger from the module's interactorUpdateInfo
 * method, fed with an UpdateInfoService and a SchedulerProvider. get reads both providers on each
 * call and hands their values to the static method, which throws instead of returning null. The
 * javax.inject create overload wraps its providers and then builds the same factory as the Dagger
 * overload.
 */
package com.talrolin.api.update_info;

import com.framework.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UpdateInfoInteractorModule_InteractorUpdateInfoFactory
    implements Factory<UpdateInfoInteractor> {
  private final UpdateInfoInteractorModule module;

  private final Provider<UpdateInfoService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public UpdateInfoInteractorModule_InteractorUpdateInfoFactory(
      UpdateInfoInteractorModule module,
      Provider<UpdateInfoService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * The service is read before the scheduler; both are fetched anew on each call, with no caching
   * in this factory.
   */
  @Override
  public UpdateInfoInteractor get() {
    return interactorUpdateInfo(module, serviceProvider.get(), schedulerProvider.get());
  }

  public static UpdateInfoInteractorModule_InteractorUpdateInfoFactory create(
      UpdateInfoInteractorModule module,
      javax.inject.Provider<UpdateInfoService> serviceProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider) {
    return new UpdateInfoInteractorModule_InteractorUpdateInfoFactory(
        module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(schedulerProvider));
  }

  public static UpdateInfoInteractorModule_InteractorUpdateInfoFactory create(
      UpdateInfoInteractorModule module,
      Provider<UpdateInfoService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new UpdateInfoInteractorModule_InteractorUpdateInfoFactory(
        module, serviceProvider, schedulerProvider);
  }

  /**
   * Delegates to the module and fails with a NullPointerException if the module returns null.
   */
  public static UpdateInfoInteractor interactorUpdateInfo(
      UpdateInfoInteractorModule instance,
      UpdateInfoService service,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNullFromProvides(instance.interactorUpdateInfo(service, schedulerProvider));
  }
}
