package com.talrolin.api.validate_geolocation

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import com.talrolin.mapValidateGeolocation
import io.reactivex.rxjava3.disposables.Disposable

class ValidateGeolocationInteractorImp(
    var service: ValidateGeolocationService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : ValidateGeolocationInteractor {

    override fun validate(
        data: List<ValidateGeolocationDTO>,
        completed: (List<ValidateGeolocationResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        return service.validate(data)
            .subscribeOn(schedulerProvider.network())
            .map { listOf(mapValidateGeolocation(it.string())) }
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }

}
