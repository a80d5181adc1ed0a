/*
 * Describes one answer option with an optional id, texts, a link and a right-answer flag,
 * parcelled by hand in a fixed field order. Game embeds these records inline in its own parcel, so
 * any change to this order also changes how Game's parcel is read.
 */
package com.torrivio.ngcontentmanager.data.local

import android.os.Parcel
import android.os.Parcelable

data class Selection(
    var id: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var href: String? = null,
    var isRightAnswer: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A presence flag of 0 or 1 comes before the optional id, for example null writes 0
            // and 3 writes 1 then 3.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id!!);

            }
            writeString(title)
            writeString(description)
            writeString(href)
            // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if ( isRightAnswer) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Selection> {
            override fun createFromParcel(parcel: Parcel): Selection {
                with(parcel) {
                    // Reads must follow the exact write order, because Game continues reading its
                    // own fields right after this record.
                    val id = if (readInt() == 0) null else readInt()
                    val title = readString()
                    val description = readString()
                    val href = readString()
                    val isRightAnswer = readInt() != 0
                    return Selection(
                            id = id,
                            title = title,
                            description = description,
                            href = href,
                            isRightAnswer = isRightAnswer
                    )
                }
            }

            override fun newArray(size: Int): Array<Selection?> = arrayOfNulls(size)
        }
    }

}
