package com.framework.reactive

interface PresenterCallbackOnResult<T> {
    fun onResult(result: T)
}
