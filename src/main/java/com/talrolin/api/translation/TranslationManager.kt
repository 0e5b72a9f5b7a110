/*
 * Holds the loaded phrase-to-translation map for the whole process so any caller can look up
 * phrases.
 */
package com.talrolin.api.translation

import com.framework.App
import com.talrolin.winin.pr.R

object TranslationManager {
    private var translations = HashMap<String, String>()

    fun saveTranslations(translationsDTO: TranslationDTO) {
        // Clearing first drops phrases missing from the new set; a repeated phrase keeps its last
        // translation.
        translations.clear()
        translationsDTO.translations.forEach {
            translations[it.phrase] = it.translation
        }
    }

    fun isLoaded(): Boolean {
        return translations.isNotEmpty()
    }

    fun getTranslation(key: String?): String {
        // A null or unknown key returns the generic error string.
        return translations[key] ?: App.app.getString(R.string.error_something_went_wrong)
    }

}
