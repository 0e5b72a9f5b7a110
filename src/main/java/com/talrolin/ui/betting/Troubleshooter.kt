/*
 * Holds one troubleshooting entry that Gson maps from JSON keys such as "Message" and "CanRetry".
 * It can be written to and read back from a Parcel, and LocationErrorResponse nests these entries
 * in its own parcel.
 */
package com.talrolin.ui.betting

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Troubleshooter (
	@SerializedName("Message") val message: String?,
	@SerializedName("CanRetry") val canRetry: Boolean?,
	@SerializedName("HelpLink") val helpLink: String?,
	@SerializedName("OptInLink") val optInLink: String?,
	@SerializedName("RuleTitle") val ruleTitle: String?
) : Parcelable {
	/**
	 * Reads fields in the same order writeToParcel writes them. canRetry is a presence flag
	 * followed by its value.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt() != 0,
		parcel.readString(),
		parcel.readString(),
		parcel.readString()) {
	}

	override fun describeContents() = 0

	/**
	 * A nullable Boolean does not fit in one int. So null writes 0, true writes 1 then 1, and
	 * false writes 1 then 0.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(message)
		if(canRetry == null)
			dest.writeInt(0)
		else {
			dest.writeInt(1)
			dest.writeInt(if(canRetry) 1 else 0)
		}
		dest.writeString(helpLink)
		dest.writeString(optInLink)
		dest.writeString(ruleTitle)
	}

	companion object CREATOR : Parcelable.Creator<Troubleshooter> {
		override fun createFromParcel(parcel: Parcel): Troubleshooter {
			return Troubleshooter(parcel)
		}

		override fun newArray(size: Int): Array<Troubleshooter?> {
			return arrayOfNulls(size)
		}
	}
}
