package com.framework.reactive

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Routes a Single's outcomes: success to completed, errors to error first and, when that returns
 * false, to errorHandler.
 */
class DefaultSingleSubscriber<T : Any>(
    private val completed: (T) -> Unit,
    private val error: (Throwable) -> Boolean,
    private val errorHandler: ErrorHandler
) : SingleObserver<T>, Disposable {
    private lateinit var disposable: Disposable

    /**
     * Valid only after onSubscribe. Before that, the lateinit disposable throws
     * UninitializedPropertyAccessException.
     */
    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onSuccess(t: T) {
        completed(t)
    }

    override fun onError(e: Throwable) {
        if (!error(e)) {
            errorHandler.error(e)
        }
    }
}
