package com.talrolin.api.validate_geolocation

import io.reactivex.rxjava3.disposables.Disposable

interface ValidateGeolocationInteractor {

    fun validate(
        data: List<ValidateGeolocationDTO>,
        completed: (List<ValidateGeolocationResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable

}
