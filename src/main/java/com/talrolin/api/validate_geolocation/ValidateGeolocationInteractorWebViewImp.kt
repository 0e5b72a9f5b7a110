package com.talrolin.api.validate_geolocation

import com.framework.SchedulerProvider
import com.framework.WebViewManager
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Hands the packet to the page (window.mobileBridge.validateGeolocation) instead of calling the
 * server, so service is not used; the page answers through validateGeolocationSuccess/Failed.
 */
class ValidateGeolocationInteractorWebViewImp(
    var service: ValidateGeolocationService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : ValidateGeolocationInteractor {

    override fun validate(
        data: List<ValidateGeolocationDTO>,
        completed: (List<ValidateGeolocationResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        return Single.create<List<ValidateGeolocationResponseDTO>> { emitter ->
            WebViewManager.onCompletedGeoCheckSuccess = { emitter.onSuccess(it) }
            WebViewManager.onCompletedGeoCheckError = { emitter.tryOnError(it) }
            WebViewManager.doGeoCheck(data[0].geoPacket)
        }
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }

}
