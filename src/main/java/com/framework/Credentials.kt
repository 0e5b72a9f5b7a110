package com.framework

/**
 * Login the page hands over for biometric login, parsed from its {"username","password"} JSON.
 */
data class Credentials(
    val username: String?,
    val password: String?
)
