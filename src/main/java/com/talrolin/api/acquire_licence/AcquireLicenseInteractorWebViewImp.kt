package com.talrolin.api.acquire_licence

import com.framework.SchedulerProvider
import com.framework.WebViewManager
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Asks the page for the licence (window.mobileBridge.getLicense) instead of calling the server,
 * so service is not used; the page answers through licenseSuccess/licenseFailed.
 */
class AcquireLicenseInteractorWebViewImp(
    var service: AcquireLicenceService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : AcquireLicenceInteractor {

    override fun acquire(
        data: List<AcquireLicenceDTO>,
        completed: (List<AcquireLicenceResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        return Single.create<List<AcquireLicenceResponseDTO>> { emitter ->
            WebViewManager.onCompletedGetLicenceSuccess = { emitter.onSuccess(it) }
            WebViewManager.onCompletedGetLicenceError = { emitter.tryOnError(it) }
            WebViewManager.getLicence()
        }
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }

}
