/*
 * Feeds JSON validation results through mapValidateGeolocation and getErrorMessage, and SDK Error
 * objects through getErrorMessage's other overload, checking the message, entry count, retry flag
 * and troubleshooter entries of the resulting error. Translations are fetched and saved before
 * each test because the asserted messages come from them.
 */
package com.talrolin

import com.framework.GsonHelper
import com.talrolin.api.ApiModule
import com.talrolin.api.translation.TranslationManager
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.winin.pr.R
import com.velvetec.client.Error
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The rules that turn the page's validation answer (and the SDK's errors) into the error the app shows. */
class ValidateGeolocationMaperTest : AppHost() {

    @Before
    fun loadTranslations() {
        // blockingGet waits for the translation service's answer, so the translations are stored
        // before any test body runs.
        TranslationManager.saveTranslations(ApiModule().translationService(GsonHelper.gson).translations().blockingGet())
    }

    /**
     * Wraps the given JSON as the Result field of the page's answer before mapping it.
     */
    private fun errorOf(result: String) = getErrorMessage(mapValidateGeolocation("""{"Result": $result}"""))

    @Test
    fun entriesAreCountedTheirMessagesJoinedAndAnyRetryableEntryAllowsRetry() {
        val error = errorOf(
            """{"IsValid": false, "Troubleshooter": [{"Message": "A", "CanRetry": false}, {"CanRetry": null},
               {"Message": "B", "CanRetry": true, "HelpLink": "https://help.example/b", "RuleTitle": "Rule B"}]}"""
        )
        assertEquals("AB", error.message)
        // The count covers every entry, including the one with no message and a null retry flag.
        assertEquals(3, error.errors)
        assertTrue(error.tryAgain)
        assertEquals("Rule B", error.troubleshooter[2].ruleTitle)
        assertEquals("https://help.example/b", error.troubleshooter[2].helpLink)

        // Here no entry has CanRetry true: one is false and one omits it, so retry stays off.
        assertFalse(errorOf("""{"IsValid": false, "Troubleshooter": [{"Message": "A", "CanRetry": false}, {"Message": "B"}]}""").tryAgain)
        // The SDK's own error keeps its message and its retry flag.
        val sdk = getErrorMessage(Error("Location is not available", false), app)
        assertEquals("Location is not available", sdk.troubleshooter.single().message)
        assertFalse(sdk.tryAgain)
    }

    @Test
    fun withoutEntryTextTheTranslatedErrorMessageIsShown() {
        val outside = "You appear to be outside the permitted area. Betting is only available inside it."
        // With one entry that has no text, the translation of ErrorMessage replaces the entry
        // text.
        assertEquals(outside, errorOf("""{"IsValid": false, "ErrorMessage": "Outside permitted area", "Troubleshooter": [{"CanRetry": false}]}""").message)
        val noEntries = errorOf("""{"IsValid": false, "ErrorMessage": "Outside permitted area"}""")
        assertEquals(outside, noEntries.message)
        // Without any troubleshooter entries the error still counts one and allows retry.
        assertEquals(1, noEntries.errors)
        assertTrue(noEntries.tryAgain)
        // An untranslated text falls back to the generic message; no result at all to the "" phrase.
        assertEquals(app.getString(R.string.error_something_went_wrong), errorOf("""{"IsValid": false, "ErrorMessage": "Unknown"}""").message)
        assertEquals(
            "We are unable to confirm your location due to a technical problem.",
            getErrorMessage(ValidateGeolocationResponseDTO(false, "{}", true, 0, null)).message
        )
    }
}
