package com.talrolin.api.translation

import io.reactivex.rxjava3.core.Single

interface TranslationService {

    fun translations(): Single<TranslationDTO>

}
