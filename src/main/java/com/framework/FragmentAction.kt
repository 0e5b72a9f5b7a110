/*
 * Parcelable description of one fragment transaction: fragment, tag, back-stack name, arguments,
 * back-stack and dialog flags, animation and a tag to pop to. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.framework

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.framework.utils.AnimationUtils

/**
 * Tag and addToBackStack default to the fragment value, so FragmentAction("Home") uses "Home" for
 * all three.
 */
class FragmentAction(
    var fragment: String,
    var tag: String = fragment,
    var addToBackStack: String = fragment,
    var arguments: Bundle = Bundle.EMPTY,
    var clearFragmentBackStack: Boolean = false,
    var replaceCurrentFragment: Boolean = false,
    var isDialog: Boolean = false,
    var animationType: AnimationUtils.Transition = AnimationUtils.Transition.RIGHT_TO_LEFT,
    var popBackStackToTag: String = ""
) : Parcelable {
    /**
     * A null string throws NullPointerException from !!, a null bundle becomes Bundle.EMPTY, and a
     * missing or unknown animation name makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readBundle(Bundle::class.java.classLoader) ?: Bundle.EMPTY,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        AnimationUtils.Transition.valueOf(parcel.readString() ?: ""),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragment)
        parcel.writeString(tag)
        parcel.writeString(addToBackStack)
        parcel.writeBundle(arguments)
        // Booleans are written as 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (clearFragmentBackStack) 1 else 0)
        parcel.writeByte(if (replaceCurrentFragment) 1 else 0)
        parcel.writeByte(if (isDialog) 1 else 0)
        // Stored by enum name, so renaming a Transition constant breaks reading parcels that hold
        // the old name.
        parcel.writeString(animationType.name)
        parcel.writeString(popBackStackToTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FragmentAction> {
        override fun createFromParcel(parcel: Parcel): FragmentAction {
            return FragmentAction(parcel)
        }

        override fun newArray(size: Int): Array<FragmentAction?> {
            return arrayOfNulls(size)
        }
    }
}
