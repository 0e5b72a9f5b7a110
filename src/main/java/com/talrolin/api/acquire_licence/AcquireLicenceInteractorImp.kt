/*
 * Sends licence requests through the service and hands the result or error to the caller's
 * callbacks.
 */
package com.talrolin.api.acquire_licence

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.disposables.Disposable

class AcquireLicenceInteractorImp(
    var service: AcquireLicenceService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : AcquireLicenceInteractor {

    override fun acquire(
        data: List<AcquireLicenceDTO>,
        completed: (List<AcquireLicenceResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        // The request runs on the network scheduler and the callbacks run on the UI one; the
        // returned Disposable lets the caller cancel before a late callback arrives.
        return service.acquire(data)
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }

}
