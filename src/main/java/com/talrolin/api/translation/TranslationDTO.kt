package com.talrolin.api.translation

data class TranslationDTO(
    val translations: List<Translation>
) {
    data class Translation(
        val phrase: String,
        val translation: String
    )
}
