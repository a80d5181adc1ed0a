/*
 * Holds one answer option's text and whether it is the right answer, and can be written to a
 * Parcel. The Parcel constructor must read values in the same order that writeToParcel writes
 * them.
 */
package com.zallanex.ladguide2.games.models

import android.os.Parcel
import android.os.Parcelable

data class Decision(
    val content: String? = null,
    var isRightAnswer: Boolean? = false,
):Parcelable{
    // A nullable Boolean is stored as a presence flag followed by its value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // The local copy lets the nullable var be smart-cast inside the branches.
        val isRightAnswer = isRightAnswer
        if (isRightAnswer == null) {
            // A 0 flag means null, and no value follows it, so the constructor reads only one int
            // in this case.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRightAnswer) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks up a static field named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Decision> {
        override fun createFromParcel(parcel: Parcel): Decision {
            return Decision(parcel)
        }

        override fun newArray(size: Int): Array<Decision?> {
            return arrayOfNulls(size)
        }
    }
}
