package com.talrolin.api.validate_geolocation

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import com.talrolin.mobilemiosk.BuildConfig
import dagger.Module
import dagger.Provides

@Module
class ValidateGeolocationInteractorModule {

    @Provides
    fun interactorValidateGeolocation(
        service: ValidateGeolocationService,
        scheduler: SchedulerProvider,
        errorHandler: ErrorHandler
    ): ValidateGeolocationInteractor {
        return if (BuildConfig.USE_WEB_GEOLOCATION_CHECK) {
            ValidateGeolocationInteractorWebViewImp(service, scheduler, errorHandler)
        } else {
            ValidateGeolocationInteractorImp(service, scheduler, errorHandler)
        }
    }

}
