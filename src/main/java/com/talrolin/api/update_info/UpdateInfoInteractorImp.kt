/*
 * Fetches update information on the network scheduler and delivers the array, or the failure, to
 * the caller's callbacks on the UI scheduler.
 */
package com.talrolin.api.update_info

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.disposables.Disposable

class UpdateInfoInteractorImp(
    var service: UpdateInfoService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
): UpdateInfoInteractor {

    override fun info(
        completed: (Array<UpdateInfoResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        // Disposing the returned Disposable drops the pending callbacks.
        return service.info()
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }
}
