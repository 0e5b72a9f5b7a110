package com.talrolin.api.multistate_info

/**
 * module is the dynamic-feature module that delivers the state's assets, bundleName the asset
 * folder it holds.
 */
data class MultistateInfoResponseDTO(
    val state: String?,
    val module: String,
    val bundleName: String,
    val appConfig: String?,
    val envConfig: String?
)
