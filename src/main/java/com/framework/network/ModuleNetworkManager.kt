/*
 * Dagger module that supplies one NetworkManager per singleton scope, built as a NetworkManagerImp
 * from the application context and logged when the provider runs.
 */
package com.framework.network

import android.content.Context
import com.framework.Logger
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class ModuleNetworkManager {
    @Singleton
    @Provides
    internal fun providesNetworkManager(@ApplicationContext applicationContext: Context): NetworkManager {
        Logger.d(
            "ModuleNetworkManager",
            "providesNetworkManager()"
        )
        return NetworkManagerImp(applicationContext)
    }
}
