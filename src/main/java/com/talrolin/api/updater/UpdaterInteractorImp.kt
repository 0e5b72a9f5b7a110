/*
 * Fetches the updater payload on the network scheduler and turns the entry with the highest
 * version code into an UpdaterInfo. It then delivers that result, or the error, to the callbacks
 * on the UI scheduler. Mapping runs before observeOn, so it stays off the UI thread.
 */
package com.talrolin.api.updater

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSingleSubscriber
import com.framework.reactive.ErrorHandler
import io.reactivex.rxjava3.disposables.Disposable

class UpdaterInteractorImp(
    var service: UpdaterService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
): UpdaterInteractor {

    override fun update(
        completed: (UpdaterInfo) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        return service.getUpdateInfo()
            .subscribeOn(schedulerProvider.network())
            .map { updateDTO: UpdaterDTO ->
                // Pick the entry with the highest version code
                updateDTO.miosk.sortedBy { it.versionCode }.last().let { miosk ->
                    UpdaterInfo(
                        checksum = miosk.MD5,
                        // Relative URLs are resolved against the update host
                        url = when {
                            miosk.url.startsWith("http://") -> miosk.url
                            miosk.url.startsWith("https://") -> miosk.url
                            else -> "https://downloads.example/" + miosk.url
                        },
                        version = miosk.versionCode,
                        byte_size = miosk.size,
                        debug = miosk.hidden
                    )
                }
            }
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }
}
