/*
 * Gson maps the updater payload into this shape: a list of entries with hidden flag, size, MD5,
 * URL, version code and name.
 */
package com.talrolin.api.updater

import com.google.gson.annotations.SerializedName

data class UpdaterDTO(
    @SerializedName("MIOSK")
	val miosk: List<MIOSK>
) {
	data class MIOSK(
		@SerializedName("Hidden")
		val hidden: Boolean,
		@SerializedName("Size")
		val size: Long,
		@SerializedName("MD5")
		val MD5: String,
		@SerializedName("URL")
		val url: String,
		@SerializedName("VersionCode")
		val versionCode: Int,
		@SerializedName("VersionName")
		val versionName: String
	)
}
