/*
 * Callback for the completion of an operation that carries no result.
 */
package com.framework.reactive

interface PresenterCallbackOnCompleted {
    fun onCompleted()
}
