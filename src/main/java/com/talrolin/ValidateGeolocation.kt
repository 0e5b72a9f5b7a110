package com.talrolin

import com.google.gson.annotations.SerializedName
import com.talrolin.ui.betting.Troubleshooter

/**
 * The validation answer the page passes on (validateGeolocationSuccess), read by
 * ValidateGeolocationMaper.kt.
 */
data class ValidateGeolocation(
    @SerializedName("Result")
    val result: Result?
) {
    data class Result(
        @SerializedName("IsValid")
        val isValid: Boolean?,
        @SerializedName("NextGeolocationInSeconds")
        val nextGeolocationInSeconds: Int?,
        @SerializedName("BufferTime")
        val bufferTime: Int?,
        @SerializedName("ErrorMessage")
        val errorMessage: String?,
        @SerializedName("Troubleshooter")
        val troubleshooter: List<Troubleshooter>?
    )
}
