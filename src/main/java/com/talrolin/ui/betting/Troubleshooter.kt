package com.talrolin.ui.betting

import android.os.Parcel
import android.os.Parcelable

data class Troubleshooter (
	val Message: String?,
	val CanRetry: Boolean?,
	val HelpLink: String?,
	val OptInLink: String?,
	val RuleTitle: String?
) : Parcelable {
	/**
	 * Reads fields in the same order writeToParcel writes them. CanRetry is a presence flag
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

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(Message)
		// A nullable Boolean is stored as ints: 0 means null, otherwise 1 followed by the value.
		// For example, false is written as 1, 0.
		if(CanRetry == null)
			dest.writeInt(0)
		else {
			dest.writeInt(1)
			dest.writeInt(if(CanRetry) 1 else 0)
		}
		dest.writeString(HelpLink)
		dest.writeString(OptInLink)
		dest.writeString(RuleTitle)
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
