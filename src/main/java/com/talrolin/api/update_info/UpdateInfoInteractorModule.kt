package com.talrolin.api.update_info

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import dagger.Module
import dagger.Provides

/**
 * The provider method takes only the service and schedulers, so the ErrorHandler comes with the
 * module instance.
 */
@Module
class UpdateInfoInteractorModule(private val errorHandler: ErrorHandler) {

    @Provides
    fun interactorUpdateInfo(
        service: UpdateInfoService,
        schedulerProvider: SchedulerProvider
    ): UpdateInfoInteractor {
        return UpdateInfoInteractorImp(service, schedulerProvider, errorHandler)
    }

}
