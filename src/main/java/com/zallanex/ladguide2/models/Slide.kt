/*
 * Carries a string-to-string text map, a media Uri, its NGFile.FileType and an order number
 * through an Android Parcel. writeToParcel writes the map size and its key/value pairs, then the
 * Uri, the type's name and the order. The Parcel constructor must read them back in exactly that
 * sequence, and CREATOR rebuilds instances from it.
 */
package com.zallanex.ladguide2.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.torrivio.ngcontentmanager.data.db.entities.NGFile

data class Slide(val text: Map<String, String>,
                 val mediaUrl: Uri,
                 val mediaType: NGFile.FileType,
                 val order: Int) : Parcelable {
    constructor(source: Parcel) : this(
            // the text map is written as a size followed by key/value string pairs
            source.readInt().let { size ->
                val map = LinkedHashMap<String?, String?>(size)
                // Each entry reads the key and then its value, matching writeToParcel; a size of 0
                // gives an empty map.
                repeat(size) { map.put(source.readString(), source.readString()) }
                @Suppress("UNCHECKED_CAST")
                (map as Map<String, String>)
            },
            source.readParcelable<Uri>(Slide::class.java.classLoader)!!,
            NGFile.FileType.valueOf(source.readString()!!),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(text.size)
        for ((key, value) in text) {
            writeString(key)
            writeString(value)
        }
        writeParcelable(mediaUrl, flags)
        // The type is stored by name, and the constructor's valueOf throws
        // IllegalArgumentException if the name matches no FileType constant.
        writeString(mediaType.name)
        writeInt(order)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Slide> = object : Parcelable.Creator<Slide> {
            override fun createFromParcel(source: Parcel): Slide = Slide(source)
            override fun newArray(size: Int): Array<Slide?> = arrayOfNulls(size)
        }
    }
}
