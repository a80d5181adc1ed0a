/*
 * Holds one result row: an id, a link, a title and a percentage, and can be written to a Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same order, so changing either
 * one means changing both.
 */
package com.zallanex.ladguide2.games.models

import android.os.Parcel
import android.os.Parcelable

data class ResultStatisticsItem(
    val id:String?,
    val href:String?,
    val title:String?,
    val percentage:Float
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat()
    ) {
    }

    /**
     * writeString and readString carry null strings themselves, so the nullable fields need no
     * extra flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(href)
        parcel.writeString(title)
        // percentage is a non-null Float, so it goes in as a plain float with no presence marker.
        parcel.writeFloat(percentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultStatisticsItem> {
        override fun createFromParcel(parcel: Parcel): ResultStatisticsItem {
            return ResultStatisticsItem(parcel)
        }

        override fun newArray(size: Int): Array<ResultStatisticsItem?> {
            return arrayOfNulls(size)
        }
    }
}
