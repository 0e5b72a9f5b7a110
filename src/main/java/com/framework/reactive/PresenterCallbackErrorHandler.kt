package com.framework.reactive

interface PresenterCallbackErrorHandler {
    /**
     * Returning false passes the error on to the ErrorHandler.
     */
    fun onError(e: Throwable): Boolean
}
