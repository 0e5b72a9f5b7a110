package com.talrolin.api.validate_geolocation

data class ValidateGeolocationResponseDTO(
    val isValid: Boolean,
    val response: String?,
    val result: Boolean,
    val nextGeolocationInSeconds: Int,
    val bufferTime: Int?
)
