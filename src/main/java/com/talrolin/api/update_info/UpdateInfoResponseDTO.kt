package com.talrolin.api.update_info

/**
 * Every field has a default, so UpdateInfoResponseDTO() stands for "no update" (build 0).
 */
data class UpdateInfoResponseDTO(
    val build: Int = 0,
    val storeReview: Boolean = false,
    val appConfig: String? = null,
    val envConfig: String? = null,
    val doNotShowInReleaseMode: Boolean = false,
    val ignoreVersion: Int = 0,
    val mandatory: Boolean = false,
    val title: String? = null,
    val subTitle: String? = null,
    val content: String? = null,
    val title_es: String? = null,
    val subTitle_es: String? = null,
    val content_es: String? = null,
    val url: String = ""
)
