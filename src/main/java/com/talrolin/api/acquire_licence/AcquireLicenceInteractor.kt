package com.talrolin.api.acquire_licence

import io.reactivex.rxjava3.disposables.Disposable

interface AcquireLicenceInteractor {

    fun acquire(
        data: List<AcquireLicenceDTO>,
        completed: (List<AcquireLicenceResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable

}
