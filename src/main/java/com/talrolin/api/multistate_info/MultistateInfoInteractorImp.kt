/*
 * Fetches multistate info through the service and delivers the resulting array to the caller's
 * callbacks.
 */
package com.talrolin.api.multistate_info

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.disposables.Disposable

class MultistateInfoInteractorImp(
    var service: MultistateInfoService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : MultistateInfoInteractor {

    override fun info(
        completed: (Array<MultistateInfoResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        // Subscribing on the network scheduler keeps the call off the UI thread, while observing
        // on the UI scheduler lets the callbacks update views directly.
        return service.info()
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }

}
