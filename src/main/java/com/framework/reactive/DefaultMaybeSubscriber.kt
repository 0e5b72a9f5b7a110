/*
 * Adapts a Maybe's three outcomes to presenter callbacks. A value goes to onResult. An empty
 * completion goes to onCompleted when the callback also implements PresenterCallbackOnCompleted.
 * An error goes to the callback's own handler before errorHandler. The class also serves as the
 * Disposable for the subscription by forwarding to the one received in onSubscribe.
 */
package com.framework.reactive

import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable

class DefaultMaybeSubscriber<T : Any>(
    private val presenterCallbackOnResult: PresenterCallbackOnResult<T>,
    private val errorHandler: ErrorHandler
) : MaybeObserver<T>, Disposable {
    /**
     * Set only in onSubscribe; calling dispose() or isDisposed() before then throws because the
     * property is not yet initialized.
     */
    private lateinit var disposable: Disposable
    private var presenterCallbackOnCompleted: PresenterCallbackOnCompleted? = null
    private var presenterCallbackErrorHandler: PresenterCallbackErrorHandler? = null

    init {
        if (presenterCallbackOnResult is PresenterCallbackOnCompleted) {
            presenterCallbackOnCompleted = presenterCallbackOnResult
        }
        if (presenterCallbackOnResult is PresenterCallbackErrorHandler) {
            presenterCallbackErrorHandler = presenterCallbackOnResult
        }
    }

    /**
     * Lambda form with no completion callback, so an empty Maybe ends silently.
     */
    constructor(callback: (T) -> Unit, errorHandler: ErrorHandler) : this(
        object : PresenterCallbackOnResult<T> {
            override fun onResult(result: T) {
                callback(result)
            }
        }, errorHandler
    )

    constructor(callback: (T) -> Unit, completed: (() -> Unit)?, errorHandler: ErrorHandler) : this(
        object : PresenterCallbackOnResult<T>, PresenterCallbackOnCompleted {
            override fun onCompleted() {
                completed?.invoke()
            }

            override fun onResult(result: T) {
                callback(result)
            }
        }, errorHandler
    )

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }

    override fun onSuccess(t: T) {
        presenterCallbackOnResult.onResult(t)
    }

    override fun onComplete() {
        presenterCallbackOnCompleted?.onCompleted()
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    /**
     * If the callback's onError returns false, errorHandler.error also runs, while returning true
     * stops there. A callback without PresenterCallbackErrorHandler sends errors straight to
     * errorHandler.
     */
    override fun onError(e: Throwable) {
        presenterCallbackErrorHandler?.let {
            if (!it.onError(e)) {
                errorHandler.error(e)
            }
        } ?: errorHandler.error(e)

    }
}
