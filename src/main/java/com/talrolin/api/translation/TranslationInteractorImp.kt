/*
 * Loads translations through the service and delivers them to the caller's callbacks on the UI
 * scheduler.
 */
package com.talrolin.api.translation

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.disposables.Disposable

class TranslationInteractorImp(
    var service: TranslationService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : TranslationInteractor {

    override fun translations(
        completed: (TranslationDTO) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        // With the asset-backed service from ApiModule, the deferred file read and Gson parse run
        // on the network scheduler, not on the UI thread.
        return service.translations()
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }

}
