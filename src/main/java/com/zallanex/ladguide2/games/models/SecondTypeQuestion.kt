/*
 * Holds a question with a title and content, two optional Decisions, a position number and a
 * mutable confirmed flag, and can be written to a Parcel. Each Decision is written in its own
 * Parcel format behind an int presence flag, so this layout depends on Decision's layout.
 */
package com.zallanex.ladguide2.games.models

import android.os.Parcel
import android.os.Parcelable

data class SecondTypeQuestion(
    val content:String?,
    val title:String?,
    val firstDecision: Decision?,
    val secondDecision:Decision?,
    val othersPosition:Int,
    var isConfirmed:Boolean
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Decision.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Decision.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(title)
        // The flag comes before the nested write, and when the decision is null nothing else is
        // written, which matches the constructor skipping it.
        parcel.writeInt(if (firstDecision != null) 1 else 0)
        firstDecision?.writeToParcel(parcel, flags)
        parcel.writeInt(if (secondDecision != null) 1 else 0)
        secondDecision?.writeToParcel(parcel, flags)
        parcel.writeInt(othersPosition)
        // The Boolean is stored as 1 or 0, and the constructor reads it back as true for any
        // non-zero value.
        parcel.writeInt(if (isConfirmed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecondTypeQuestion> {
        override fun createFromParcel(parcel: Parcel): SecondTypeQuestion {
            return SecondTypeQuestion(parcel)
        }

        override fun newArray(size: Int): Array<SecondTypeQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
