/*
 * Makes two screen flags parcelable by writing each Boolean as an Int, 1 or 0, and reading them
 * back in the same order through the CREATOR companion.
 */
package com.zallanex.ladguide2.utils

import android.os.Parcel
import android.os.Parcelable

data class DetailsFragmentConfig(val isPlaying: Boolean = false, val isFromKeypad: Boolean = false) : Parcelable {

    /**
     * Reads the ints in the order writeToParcel writes them, so changing the order on only one
     * side would swap isPlaying and isFromKeypad.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPlaying) 1 else 0)
        parcel.writeInt(if (isFromKeypad) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailsFragmentConfig> {
        override fun createFromParcel(parcel: Parcel): DetailsFragmentConfig {
            return DetailsFragmentConfig(parcel)
        }

        override fun newArray(size: Int): Array<DetailsFragmentConfig?> {
            return arrayOfNulls(size)
        }
    }
}
