/*
 * Carries a location error (its code, message, error count, retry flag and troubleshooter entries)
 * and flattens it into a Parcel so it can pass through Bundles or Intents. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.talrolin.ui.betting

import android.os.Parcel
import android.os.Parcelable

data class LocationErrorResponse(var errorCode: LocationErrorResponseErrorCode,
                                 val message: String,
                                 val errors: Int,
                                 val tryAgain: Boolean,
                                 val troubleshooter :  List<Troubleshooter>  = emptyList()
) : Parcelable {
    /**
     * errorCode is read back by enum name, so valueOf throws if the name is unknown. The
     * troubleshooter count comes first, then that many entries.
     */
    constructor(parcel: Parcel) : this(
        LocationErrorResponseErrorCode.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        arrayListOf<Troubleshooter>().apply {
            repeat(parcel.readInt()) {
                add(it, Troubleshooter.createFromParcel(parcel))
            }
        },)

    /**
     * With two troubleshooters the layout is: code name, message, errors, 1 or 0 for tryAgain,
     * then 2, followed by both entries.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorCode.name)
        dest.writeString(message)
        dest.writeInt(errors)
        dest.writeInt(if (tryAgain) 1 else 0)
        dest.writeInt(troubleshooter.size)
        troubleshooter.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationErrorResponse> {
        override fun createFromParcel(parcel: Parcel): LocationErrorResponse {
            return LocationErrorResponse(parcel)
        }

        override fun newArray(size: Int): Array<LocationErrorResponse?> {
            return arrayOfNulls(size)
        }
    }
}
