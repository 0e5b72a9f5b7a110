package com.framework

/**
 * Texts of the maintenance screen, parsed from the page's JSON.
 */
data class MaintenancePage(
    val title: String?,
    val text: String?,
    val footer: String?
)
