package com.talrolin.api.validate_geolocation

data class ValidateGeolocationDTO(
    val geoPacket: String
)

/**
 * Wraps the packet the geolocation SDK produced.
 */
fun createCheckGeoLocationRequest(velveTecResponse: String): ValidateGeolocationDTO {
    return ValidateGeolocationDTO(velveTecResponse)
}
