/*
 * Builds the app's dependency graph and fills the fields of MainActivity, Splash,
 * ChooseBundleActivity and SettingsFragment. The constructor wires the application-wide providers.
 * Each is wrapped in DoubleCheck, so its object is made on the first get and then reused:
 * preferences, schedulers, network manager, Gson, and one OkHttp client shared by two Retrofit
 * instances. Each inject call builds short-lived providers on top of these, starting from an
 * ErrorHandler bound to the target Activity, so no two inject calls share a handler. A component
 * comes from Builder or, inside the running app, from of(Context).
 */
package com.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.framework.network.ModuleNetworkManager;
import com.framework.network.ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory;
import com.framework.network.NetworkManager;
import com.framework.reactive.DefaultErrorHandler;
import com.framework.reactive.ErrorHandler;
import com.google.gson.Gson;
import com.talrolin.api.ApiModule;
import com.talrolin.api.ApiModule_AcquireLicenceFactory;
import com.talrolin.api.ApiModule_InfoFactory;
import com.talrolin.api.ApiModule_MultistateInfoFactory;
import com.talrolin.api.ApiModule_TranslationServiceFactory;
import com.talrolin.api.ApiModule_UpdateServiceFactory;
import com.talrolin.api.ApiModule_ValidateGeolocationFactory;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorModule;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorModule_InteractorAcquireFactory;
import com.talrolin.api.acquire_licence.AcquireLicenceService;
import com.talrolin.api.multistate_info.MultistateInfoInteractor;
import com.talrolin.api.multistate_info.MultistateInfoInteractorModule;
import com.talrolin.api.multistate_info.MultistateInfoInteractorModule_InteractorMultistateInfoFactory;
import com.talrolin.api.multistate_info.MultistateInfoService;
import com.talrolin.api.translation.TranslationInteractor;
import com.talrolin.api.translation.TranslationInteractorModule;
import com.talrolin.api.translation.TranslationInteractorModule_InteractorValidateGeolocationFactory;
import com.talrolin.api.translation.TranslationService;
import com.talrolin.api.update_info.UpdateInfoInteractor;
import com.talrolin.api.update_info.UpdateInfoInteractorModule;
import com.talrolin.api.update_info.UpdateInfoInteractorModule_InteractorUpdateInfoFactory;
import com.talrolin.api.update_info.UpdateInfoService;
import com.talrolin.api.updater.MainPresenter;
import com.talrolin.api.updater.MainPresenterImp;
import com.talrolin.api.updater.UpdaterInteractorImp;
import com.talrolin.api.updater.UpdaterService;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory;
import com.talrolin.api.validate_geolocation.ValidateGeolocationService;
import com.talrolin.ui.ChooseBundleActivity;
import com.talrolin.ui.Splash;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextModule;
import com.talrolin.ui.settings.SettingsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * The app's object graph, written by hand in the shape Dagger generates (no annotation processor
 * runs in this build): application-wide bindings are built once from the checked-in factories and
 * module classes; each entry point gets its own ErrorHandler, bound to its Activity, and the
 * bindings that depend on it. Built through {@link Builder}, which takes the module instances, so
 * a run can point the API at another server with its own {@link RetrofitModule}.
 */
public final class AppComponent {
  /**
   * Returns the Application itself on every get; nothing is built, so nothing needs caching.
   */
  private final Provider<Context> applicationContextProvider;

  /**
   * One CPreference per component, made on first get and shared by every injection and by the
   * OkHttp client's factory.
   */
  private final Provider<CPreference> cPreferenceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * One NetworkManager per component; every DefaultErrorHandler made here and the network-aware
   * screens receive this same instance.
   */
  private final Provider<NetworkManager> networkManagerProvider;

  /**
   * Shared by both Retrofit instances and by the translation service, which is built from Gson
   * instead of a Retrofit.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Retrofit for the multistate info, update info, licence and geolocation services.
   */
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Used only for the updater service in inject(MainActivity); it shares its Gson and OkHttp
   * client with retrofitProvider.
   */
  private final Provider<Retrofit> retrofitUpdaterProvider;

  /**
   * The one ApiModule handed to every service factory in this component.
   */
  private final ApiModule apiModule = new ApiModule();

  /**
   * The order follows dependencies: the Cache and logging providers must exist before the OkHttp
   * provider, and OkHttp and Gson before both Retrofit providers, because each factory captures
   * the providers passed to it. No singleton is built here; DoubleCheck defers each one to its
   * first get.
   */
  private AppComponent(Application application, RetrofitModule retrofitModule) {
    NetworkModule networkModule = new NetworkModule();
    // Kept local because only the Cache factory needs the Application typed as such.
    Provider<Application> applicationProvider = () -> application;
    this.applicationContextProvider = () -> application;
    this.cPreferenceProvider = DoubleCheck.provider((Provider<CPreference>) () -> new CPreference(application));
    this.schedulerProvider = DoubleCheck.provider((Provider<SchedulerProvider>) SchedulerProviderDefault::new);
    this.networkManagerProvider = DoubleCheck.provider(
        ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory.create(new ModuleNetworkManager(), applicationContextProvider));
    this.gsonProvider = DoubleCheck.provider((Provider<Gson>) networkModule::gson);
    Provider<HttpLoggingInterceptor> loggingInterceptorProvider =
        DoubleCheck.provider((Provider<HttpLoggingInterceptor>) networkModule::loggingInterceptor);
    Provider<Cache> cacheProvider = DoubleCheck.provider(NetworkModule_CacheFactory.create(networkModule, applicationProvider));
    // The client's factory gets the same CPreference provider the screens use, so both see one
    // preferences instance.
    Provider<OkHttpClient> okHttpProvider = DoubleCheck.provider(
        NetworkModule_OkHttpFactory.create(networkModule, cacheProvider, loggingInterceptorProvider, cPreferenceProvider));
    this.retrofitProvider = DoubleCheck.provider(RetrofitModule_RetrofitFactory.create(retrofitModule, gsonProvider, okHttpProvider));
    this.retrofitUpdaterProvider = DoubleCheck.provider(
        RetrofitModule_RetrofitUpdaterFactory.create(retrofitModule, gsonProvider, okHttpProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  /** The component of the running application (see {@link Hilt_App}). */
  public static AppComponent of(Context context) {
    // Casts the application context to Hilt_App, so any other Application class throws
    // ClassCastException. The component itself is built lazily there.
    return ((Hilt_App) context.getApplicationContext()).component();
  }

  /**
   * The updater interactor, the three geo-state interactors and the update info interactor all
   * draw their handler from this one DoubleCheck provider, so any get returns the same handler
   * bound to this activity.
   */
  public void inject(MainActivity instance) {
    Provider<ErrorHandler> errorHandlerProvider = errorHandlerProvider(instance);
    Provider<UpdaterService> updaterServiceProvider = ApiModule_UpdateServiceFactory.create(apiModule, retrofitUpdaterProvider);
    // Not memoized: each get builds a new MainPresenterImp with its own new UpdaterInteractorImp.
    Provider<MainPresenter> mainPresenterProvider = () -> new MainPresenterImp(schedulerProvider.get(),
        new UpdaterInteractorImp(updaterServiceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get()),
        networkManagerProvider.get(), cPreferenceProvider.get());
    // cPreferenceProvider fills two injector parameters, and both resolve to the one singleton.
    MainActivity_MembersInjector.create(cPreferenceProvider, mainPresenterProvider,
        geoStateCheckContextProvider(errorHandlerProvider), networkManagerProvider,
        updateInfoInteractorProvider(errorHandlerProvider), cPreferenceProvider).injectMembers(instance);
  }

  /**
   * The update info interactor is resolved at once, so Splash's error handler is created during
   * injection.
   */
  public void inject(Splash instance) {
    instance.preference = cPreferenceProvider.get();
    instance.updateInfo = updateInfoInteractorProvider(errorHandlerProvider(instance)).get();
  }

  public void inject(ChooseBundleActivity instance) {
    // Multistate info goes through the main Retrofit, not the updater one.
    Provider<MultistateInfoService> serviceProvider = ApiModule_MultistateInfoFactory.create(apiModule, retrofitProvider);
    instance.networkManager = networkManagerProvider.get();
    instance.preference = cPreferenceProvider.get();
    // The error handler is resolved at once and handed to the module as an instance, not a
    // provider.
    instance.multistateInfo = MultistateInfoInteractorModule_InteractorMultistateInfoFactory.create(
        new MultistateInfoInteractorModule(errorHandlerProvider(instance).get()), serviceProvider, schedulerProvider).get();
  }

  /**
   * Fragments get only the preferences; no error handler is made for them.
   */
  public void inject(SettingsFragment instance) {
    instance.preferences = cPreferenceProvider.get();
  }

  /**
   * Each call returns a new memoized provider, so two calls for the same activity give two
   * handlers. The lambda holds the activity until the handler is built.
   */
  private Provider<ErrorHandler> errorHandlerProvider(Activity activity) {
    return DoubleCheck.provider((Provider<ErrorHandler>) () -> new DefaultErrorHandler(activity, networkManagerProvider.get()));
  }

  /**
   * errorHandlerProvider.get() runs while this provider is being built, not when the interactor is
   * requested, and the module receives that instance.
   */
  private Provider<UpdateInfoInteractor> updateInfoInteractorProvider(Provider<ErrorHandler> errorHandlerProvider) {
    Provider<UpdateInfoService> serviceProvider = ApiModule_InfoFactory.create(apiModule, retrofitProvider);
    return UpdateInfoInteractorModule_InteractorUpdateInfoFactory.create(
        new UpdateInfoInteractorModule(errorHandlerProvider.get()), serviceProvider, schedulerProvider);
  }

  /**
   * Unlike the update info path, these interactor factories receive the handler provider itself.
   * The returned provider is not memoized: each get calls geoNStateContext again with freshly
   * requested interactors, reusing only the module and the singletons.
   */
  private Provider<NGeoStateCheckContext> geoStateCheckContextProvider(Provider<ErrorHandler> errorHandlerProvider) {
    // Built from Gson, not from a Retrofit.
    Provider<TranslationService> translationServiceProvider = ApiModule_TranslationServiceFactory.create(apiModule, gsonProvider);
    Provider<AcquireLicenceService> acquireLicenceServiceProvider = ApiModule_AcquireLicenceFactory.create(apiModule, retrofitProvider);
    Provider<ValidateGeolocationService> validateServiceProvider = ApiModule_ValidateGeolocationFactory.create(apiModule, retrofitProvider);
    Provider<TranslationInteractor> translationProvider = TranslationInteractorModule_InteractorValidateGeolocationFactory.create(
        new TranslationInteractorModule(), translationServiceProvider, schedulerProvider, errorHandlerProvider);
    Provider<AcquireLicenceInteractor> acquireLicenceProvider = AcquireLicenceInteractorModule_InteractorAcquireFactory.create(
        new AcquireLicenceInteractorModule(), acquireLicenceServiceProvider, schedulerProvider, errorHandlerProvider);
    Provider<ValidateGeolocationInteractor> validateProvider = ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory.create(
        new ValidateGeolocationInteractorModule(), validateServiceProvider, schedulerProvider, errorHandlerProvider);
    NGeoStateCheckContextModule module = new NGeoStateCheckContextModule();
    return () -> module.geoNStateContext(translationProvider.get(), acquireLicenceProvider.get(), validateProvider.get(),
        cPreferenceProvider.get(), applicationContextProvider.get());
  }

  public static final class Builder {
    private Application application;

    private RetrofitModule retrofitModule;

    private Builder() {
    }

    /**
     * Must be set before build. build does not check it, and CPreference calls
     * getSharedPreferences on it when first built.
     */
    public Builder application(Application application) {
      this.application = application;
      return this;
    }

    /**
     * Calling it again replaces the earlier module; the last one set is used.
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = retrofitModule;
      return this;
    }

    public AppComponent build() {
      // A null passed to retrofitModule() also falls back to the default here.
      if (retrofitModule == null) {
        retrofitModule = new RetrofitModule();
      }
      return new AppComponent(application, retrofitModule);
    }
  }
}
