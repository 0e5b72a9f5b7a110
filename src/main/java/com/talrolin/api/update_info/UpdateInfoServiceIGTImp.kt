/*
 * Returns a Single that emits at once, with no request, an array holding one default response.
 */
package com.talrolin.api.update_info

import io.reactivex.rxjava3.core.Single

class UpdateInfoServiceIGTImp: UpdateInfoService {
    override fun info(): Single<Array<UpdateInfoResponseDTO>> {
        return Single.just(arrayOf(UpdateInfoResponseDTO()))
    }
}
