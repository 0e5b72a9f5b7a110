package com.talrolin.api.update_info

import io.reactivex.rxjava3.disposables.Disposable

interface UpdateInfoInteractor {

    fun info(
        completed: (Array<UpdateInfoResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable

}
