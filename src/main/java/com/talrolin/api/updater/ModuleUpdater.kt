package com.talrolin.api.updater

import android.content.Context
import com.framework.SchedulerProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class ModuleUpdater {

    @Provides
    fun provideUpdater(
        schedulers: SchedulerProvider,
        @ApplicationContext appContext: Context
    ): Updater {
        return UpdaterImp(appContext, schedulers)
    }

}
