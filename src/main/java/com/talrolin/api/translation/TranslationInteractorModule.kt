package com.talrolin.api.translation

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import dagger.Module
import dagger.Provides

@Module
class TranslationInteractorModule {

    @Provides
    fun interactorValidateGeolocation(
        service: TranslationService,
        schedulerProvider: SchedulerProvider,
        errorHandler: ErrorHandler
    ): TranslationInteractor {
        return TranslationInteractorImp(service, schedulerProvider, errorHandler)
    }

}
