/*
 * Fills six fields of a MainActivity after it has been constructed, taking each value from a
 * provider stored when this injector was built. The two create overloads accept either Dagger's
 * own Provider or javax.inject.Provider; the latter are wrapped with Providers.asDaggerProvider,
 * so the fields only ever hold Dagger providers. injectMembers asks each provider for a value once
 * per call, in field order, and passes it to a static setter that assigns exactly one field. The
 * static setters can also be called on their own to set a single field.
 */
package com.framework;

import com.framework.network.NetworkManager;
import com.talrolin.api.update_info.UpdateInfoInteractor;
import com.talrolin.api.updater.MainPresenter;
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Feeds MainActivity.preferences; preferenceProvider below has the same type but is a separate
   * provider for a separate field, so the two fields may or may not end up holding the same
   * object.
   */
  private final Provider<CPreference> preferencesProvider;

  private final Provider<MainPresenter> presenterProvider;

  private final Provider<NGeoStateCheckContext> geoStateContextNewProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<UpdateInfoInteractor> updateInfoProvider;

  private final Provider<CPreference> preferenceProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created until
   * injectMembers runs.
   */
  public MainActivity_MembersInjector(Provider<CPreference> preferencesProvider,
      Provider<MainPresenter> presenterProvider,
      Provider<NGeoStateCheckContext> geoStateContextNewProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<UpdateInfoInteractor> updateInfoProvider,
      Provider<CPreference> preferenceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.presenterProvider = presenterProvider;
    this.geoStateContextNewProvider = geoStateContextNewProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.updateInfoProvider = updateInfoProvider;
    this.preferenceProvider = preferenceProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<CPreference> preferencesProvider,
      Provider<MainPresenter> presenterProvider,
      Provider<NGeoStateCheckContext> geoStateContextNewProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<UpdateInfoInteractor> updateInfoProvider,
      Provider<CPreference> preferenceProvider) {
    return new MainActivity_MembersInjector(preferencesProvider, presenterProvider, geoStateContextNewProvider, networkManagerProvider, updateInfoProvider, preferenceProvider);
  }

  /**
   * Converts each javax.inject.Provider so the constructor receives only Dagger Provider
   * instances, whichever overload the caller used.
   */
  public static MembersInjector<MainActivity> create(
      javax.inject.Provider<CPreference> preferencesProvider,
      javax.inject.Provider<MainPresenter> presenterProvider,
      javax.inject.Provider<NGeoStateCheckContext> geoStateContextNewProvider,
      javax.inject.Provider<NetworkManager> networkManagerProvider,
      javax.inject.Provider<UpdateInfoInteractor> updateInfoProvider,
      javax.inject.Provider<CPreference> preferenceProvider) {
    return new MainActivity_MembersInjector(Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(presenterProvider), Providers.asDaggerProvider(geoStateContextNewProvider), Providers.asDaggerProvider(networkManagerProvider), Providers.asDaggerProvider(updateInfoProvider), Providers.asDaggerProvider(preferenceProvider));
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Every provider is queried on each call, so injecting the same activity twice assigns all six
    // fields again; whether the values are new objects depends on each provider's scope.
    injectPreferences(instance, preferencesProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectGeoStateContextNew(instance, geoStateContextNewProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectUpdateInfo(instance, updateInfoProvider.get());
    injectPreference(instance, preferenceProvider.get());
  }

  /**
   * Writes the field directly, so MainActivity's injected fields must be reachable from this
   * package and cannot be private.
   */
  public static void injectPreferences(MainActivity instance, CPreference preferences) {
    instance.preferences = preferences;
  }

  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectGeoStateContextNew(MainActivity instance,
      NGeoStateCheckContext geoStateContextNew) {
    instance.geoStateContextNew = geoStateContextNew;
  }

  public static void injectNetworkManager(MainActivity instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectUpdateInfo(MainActivity instance, UpdateInfoInteractor updateInfo) {
    instance.updateInfo = updateInfo;
  }

  public static void injectPreference(MainActivity instance, CPreference preference) {
    instance.preference = preference;
  }
}
