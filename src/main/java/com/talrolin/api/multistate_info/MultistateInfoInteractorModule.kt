package com.talrolin.api.multistate_info

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import dagger.Module
import dagger.Provides

/**
 * The provider method takes only the service and schedulers, so the ErrorHandler comes with the
 * module instance.
 */
@Module
class MultistateInfoInteractorModule(private val errorHandler: ErrorHandler) {

    @Provides
    fun interactorMultistateInfo(
        service: MultistateInfoService,
        schedulerProvider: SchedulerProvider
    ): MultistateInfoInteractor {
        return MultistateInfoInteractorImp(service, schedulerProvider, errorHandler)
    }

}
