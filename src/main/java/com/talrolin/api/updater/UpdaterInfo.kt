/*
 * Update picked by the interactor: URL, MD5 checksum, version code, byte size, and the hidden flag
 * as debug.
 */
package com.talrolin.api.updater

data class UpdaterInfo(
    val url: String,
    val checksum: String,
    val version: Int,
    val byte_size: Long,
    val debug: Boolean
)
