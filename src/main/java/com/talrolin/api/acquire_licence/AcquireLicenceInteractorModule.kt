/*
 * Chooses which licence interactor Dagger supplies.
 */
package com.talrolin.api.acquire_licence

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import com.talrolin.mobilemiosk.BuildConfig
import dagger.Module
import dagger.Provides

@Module
class AcquireLicenceInteractorModule {

    @Provides
    fun interactorAcquire(
        service: AcquireLicenceService,
        schedulerProvider: SchedulerProvider,
        errorHandler: ErrorHandler
    ): AcquireLicenceInteractor {
        // The build flag picks the web-view variant; both get the same service, scheduler provider
        // and error handler, so callers see only the interface.
        return if (BuildConfig.USE_WEB_GEOLOCATION_CHECK) {
            AcquireLicenseInteractorWebViewImp(service, schedulerProvider, errorHandler)
        } else {
            AcquireLicenceInteractorImp(service, schedulerProvider, errorHandler)
        }
    }

}
