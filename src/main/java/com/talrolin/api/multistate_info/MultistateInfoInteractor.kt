package com.talrolin.api.multistate_info

import io.reactivex.rxjava3.disposables.Disposable

interface MultistateInfoInteractor {

    fun info(
        completed: (Array<MultistateInfoResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable

}
