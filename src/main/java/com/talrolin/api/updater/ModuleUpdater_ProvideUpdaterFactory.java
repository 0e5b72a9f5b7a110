/*
 * Supplies Updater instances for Dagger by calling the module's provideUpdater with a
 * SchedulerProvider and a Context. get reads both providers on every call and passes their values
 * to the static method, which turns a null from the module into a NullPointerException. The create
 * overload taking javax.inject providers wraps them with Providers.asDaggerProvider before
 * building the factory.
 */
package com.talrolin.api.updater;

import android.content.Context;

import com.framework.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ModuleUpdater_ProvideUpdaterFactory implements Factory<Updater> {
  private final ModuleUpdater module;

  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<Context> appContextProvider;

  public ModuleUpdater_ProvideUpdaterFactory(
      ModuleUpdater module,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Nothing is cached: each call fetches a scheduler provider and a context anew and calls the
   * module again, so whether one Updater is shared depends on the module and the providers.
   */
  @Override
  public Updater get() {
    return provideUpdater(module, schedulersProvider.get(), appContextProvider.get());
  }

  public static ModuleUpdater_ProvideUpdaterFactory create(
      ModuleUpdater module,
      javax.inject.Provider<SchedulerProvider> schedulersProvider,
      javax.inject.Provider<Context> appContextProvider) {
    return new ModuleUpdater_ProvideUpdaterFactory(
        module, Providers.asDaggerProvider(schedulersProvider), Providers.asDaggerProvider(appContextProvider));
  }

  public static ModuleUpdater_ProvideUpdaterFactory create(
      ModuleUpdater module,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<Context> appContextProvider) {
    return new ModuleUpdater_ProvideUpdaterFactory(module, schedulersProvider, appContextProvider);
  }

  public static Updater provideUpdater(
      ModuleUpdater instance, SchedulerProvider schedulers, Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdater(schedulers, appContext));
  }
}
