/*
 * Supplies a TranslationService built by ApiModule.translationService from a Gson instance, unlike
 * the sibling factories that take Retrofit. Each get call obtains Gson from its provider and calls
 * the module again.
 */
package com.talrolin.api;

import com.google.gson.Gson;
import com.talrolin.api.translation.TranslationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ApiModule_TranslationServiceFactory implements Factory<TranslationService> {
  private final ApiModule module;

  private final Provider<Gson> gsonProvider;

  public ApiModule_TranslationServiceFactory(ApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TranslationService get() {
    return translationService(module, gsonProvider.get());
  }

  public static ApiModule_TranslationServiceFactory create(ApiModule module,
      javax.inject.Provider<Gson> gsonProvider) {
    // Converts the javax.inject provider to the Dagger Provider held in gsonProvider.
    return new ApiModule_TranslationServiceFactory(module, Providers.asDaggerProvider(gsonProvider));
  }

  public static ApiModule_TranslationServiceFactory create(ApiModule module,
      Provider<Gson> gsonProvider) {
    return new ApiModule_TranslationServiceFactory(module, gsonProvider);
  }

  public static TranslationService translationService(ApiModule instance, Gson gson) {
    // A null return from the module triggers an exception here instead of propagating.
    return Preconditions.checkNotNullFromProvides(instance.translationService(gson));
  }
}
