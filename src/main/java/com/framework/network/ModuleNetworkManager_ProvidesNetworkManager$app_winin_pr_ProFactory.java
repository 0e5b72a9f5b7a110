/*
 * Supplies NetworkManager instances to Dagger's object graph. get takes a Context from the stored
 * provider and passes it, with the module, to the static providesNetworkManager$app_winin_pr_Pro.
 * That method calls the module's method of the same name and rejects a null result. Each create
 * overload builds a factory; the javax.inject one first wraps its provider as Dagger's own
 * Provider type.
 */
package com.framework.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory implements Factory<NetworkManager> {
    private final ModuleNetworkManager module;
    private final Provider<Context> applicationContextProvider;

    public ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory(ModuleNetworkManager module, Provider<Context> applicationContextProvider) {
        this.module = module;
        this.applicationContextProvider = applicationContextProvider;
    }

    @Override
    public NetworkManager get() {
        // Nothing is cached here, so every get asks the provider for a Context and runs the module
        // method again.
        return ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory.providesNetworkManager$app_winin_pr_Pro(module, applicationContextProvider.get());
    }

    public static ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory create(ModuleNetworkManager module, javax.inject.Provider<Context> applicationContextProvider) {
        return new ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory(module, Providers.asDaggerProvider(applicationContextProvider));
    }

    public static ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory create(ModuleNetworkManager module, Provider<Context> applicationContextProvider) {
        return new ModuleNetworkManager_ProvidesNetworkManager$app_winin_pr_ProFactory(module, applicationContextProvider);
    }

    public static NetworkManager providesNetworkManager$app_winin_pr_Pro(ModuleNetworkManager instance, Context applicationContext) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // get never hands out null.
        return Preconditions.checkNotNullFromProvides(instance.providesNetworkManager$app_winin_pr_Pro(applicationContext));
    }
}
