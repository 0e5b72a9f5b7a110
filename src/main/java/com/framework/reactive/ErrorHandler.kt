package com.framework.reactive

interface ErrorHandler {
    /**
     * Returns true when the error has been handled.
     */
    fun error(error: Throwable): Boolean
}
