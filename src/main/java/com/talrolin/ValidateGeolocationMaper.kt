/*
 * Turns geolocation-validation JSON into response DTOs, decides whether a location is allowed,
 * computes the delay before the next check and builds LocationErrorResponse objects for the UI.
 * mapValidateGeolocation parses with Gson, asks isALLOWED and keeps the raw JSON in the DTO. The
 * DTO overload of getErrorMessage later parses that JSON again to read troubleshooter entries. The
 * plain-message and Error overloads of getErrorMessage build single-entry responses, with the
 * title taken from resources when a Context is given and "Error!" otherwise.
 */
package com.talrolin

import android.content.Context
import com.framework.GsonHelper
import com.framework.Logger
import com.velvetec.client.Error
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.translation.TranslationManager
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.ui.betting.LocationErrorResponse
import com.talrolin.ui.betting.LocationErrorResponseErrorCode
import com.talrolin.ui.betting.Troubleshooter
import com.talrolin.utils.GeoUtil
import com.talrolin.winin.pr.R

fun mapValidateGeolocation(response: String): ValidateGeolocationResponseDTO {
    Logger.d("ValidateGeolocationMapper", "ValidateGeolocation:$response")
    // Gson returns null for empty input, which !! turns into an exception, so callers must pass a
    // JSON body.
    val geoResponse = GsonHelper.gson.fromJson(response, ValidateGeolocation::class.java)!!
    val allowed = isALLOWED(geoResponse)
    return ValidateGeolocationResponseDTO(
        isValid = allowed,
        response = response,
        result = true,
        nextGeolocationInSeconds = if (allowed) geoResponse.result!!.nextGeolocationInSeconds!! else 0,
        bufferTime = geoResponse.result!!.bufferTime
    )
}
fun mapAcquireLicenseResponse(license: String): AcquireLicenceResponseDTO {
    Logger.d("ValidateGeolocationMapper", "AcquireLicense:$license")
    // Throws if the page's JSON is empty or null.
    return GsonHelper.gson.fromJson(license, AcquireLicenceResponseDTO::class.java)!!
}
fun isALLOWED(response: ValidateGeolocationResponseDTO): Boolean {
    return response.isValid
}
/**
 * A missing result or a missing isValid counts as not allowed.
 */
fun isALLOWED(response: ValidateGeolocation): Boolean {
    Logger.d("ValidateGeolocationMapper", "isALLOWED:" + response.result?.isValid)
    return response.result?.isValid ?: false
}
/**
 * Only the first element decides, and an empty list is not allowed.
 */
fun isALLOWED(list: List<ValidateGeolocation>): Boolean {
    return list.firstOrNull()?.let { isALLOWED(it) } ?: false
}

fun getErrorMessage(result: ValidateGeolocationResponseDTO): LocationErrorResponse {
    val response = GsonHelper.gson.fromJson(result.response, ValidateGeolocation::class.java)
    Logger.d("ValidateGeolocationMapper", "getErrorMessage:" + result.response)
    if (response.result == null) return LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = TranslationManager.getTranslation(""),
        errors = 1,
        tryAgain = true
    )
    if (response.result!!.troubleshooter == null || response.result!!
            .troubleshooter!!.isEmpty()
    ) return LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = TranslationManager.getTranslation(response.result?.errorMessage),
        errors = 1,
        tryAgain = true
    )
    // errors counts every troubleshooter entry, including entries that have no message.
    val err_number = response.result!!.troubleshooter!!.size
    var err_msg = ""
    var canRetry = false
    val troubleshooter: MutableList<Troubleshooter> = mutableListOf<Troubleshooter>()
    // canRetry latches: once any entry allows a retry, it stays true. Messages are joined with no
    // separator. For example, entries ("A", false), (null, true) and ("B", false) give message
    // "AB", errors 3 and tryAgain true.
    for (err in response.result!!.troubleshooter!!) {
        if(!canRetry){
            canRetry =   err.canRetry ?: false
        }
        err_msg += if (err.message != null) err.message else ""
        troubleshooter.add(
            Troubleshooter(err.message, err.canRetry, err.helpLink, err.optInLink, err.ruleTitle)
        )
    }
    // When no entry carried a message, the translated top-level errorMessage is used instead.
    if (err_msg.isEmpty()) err_msg = TranslationManager.getTranslation(response.result?.errorMessage)
    Logger.d("##########Error", err_msg)
    Logger.d("####Troubleshooter", troubleshooter.toString())
    return LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = err_msg,
        errors = err_number,
        tryAgain = canRetry,
        troubleshooter = troubleshooter
    )
}

fun getGeolocationDelay(response: List<ValidateGeolocationResponseDTO>): Long {

    // Index 0 is read before the flag check, so the list must not be empty even when geo checking
    // is disabled.
    Logger.d("getGeolocationDelay", "nextGeolocationInSeconds :" + response[0].nextGeolocationInSeconds)
    if (!BuildConfig.ENABLE_GEO_CHECKING) {
        // Geo checking disabled: push the next check far into the future
        Logger.d("getGeolocationDelay", "nextGeolocationInSeconds overwrite :" + 10000000L)
       return 10000000L
    } else return  GeoUtil.doGetGeolocationDelay(response[0].nextGeolocationInSeconds.toLong(),response[0].bufferTime?.toLong())
}

fun getErrorMessage(
    errorMessage: String,
    context: Context?
): LocationErrorResponse {
    Logger.d("ValidateGeolocationMapper", "getErrorMessage 3:$errorMessage")
    // tryAgain is always true here, and the single troubleshooter entry repeats the message with
    // empty help and opt-in links.
    return LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = errorMessage,
        errors = 1,
        tryAgain = true,
        troubleshooter = arrayListOf(
            Troubleshooter(
                errorMessage,
                true,
                "",
                "",
                context?.resources?.getString(R.string.velvetec_default_error_title) ?: "Error!"
            )
        )
    )
}

fun getErrorMessage(
    error: Error,
    context: Context?
): LocationErrorResponse {
    Logger.d("ValidateGeolocationMapper", "getErrorMessage 5:$error")
    // Retry permission comes from the Error itself, both at the top level and in its
    // troubleshooter entry.
    return LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = error.message,
        errors = 1,
        tryAgain = error.isNeedRetry,
        troubleshooter = arrayListOf(
            Troubleshooter(
                error.message,
                error.isNeedRetry,
                "",
                "",
                context?.resources?.getString(R.string.velvetec_default_error_title) ?: "Error!"
            )
        )
    )
}

fun getErrorMessage(
    responses: List<ValidateGeolocationResponseDTO>,
    context: Context?
): LocationErrorResponse {
    Logger.d("ValidateGeolocationMapper", "getErrorMessage 4:")
    // An empty list gets a generic retryable response; otherwise only the first result is mapped,
    // through the DTO overload above.
    return if (responses.isEmpty()) LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = TranslationManager.getTranslation(null),
        errors = 1,
        tryAgain = true,
        troubleshooter = arrayListOf<Troubleshooter>(
            Troubleshooter(
                TranslationManager.getTranslation(null),
                true,
                "",
                "",
                context?.resources?.getString(R.string.velvetec_default_error_title) ?: "Error!"
            )
        )
    ) else getErrorMessage(responses[0])
}
