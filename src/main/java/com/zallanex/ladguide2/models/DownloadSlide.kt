/*
 * Carries a string-to-string text map and an image Uri through an Android Parcel. writeToParcel
 * writes the map size, each key and its value, then the Uri. The Parcel constructor reads them
 * back in that same order, and CREATOR is how the framework rebuilds instances.
 */
package com.zallanex.ladguide2.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class DownloadSlide(val text: Map<String, String>,
                         val imageUrl: Uri) : Parcelable {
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
            source.readParcelable<Uri>(DownloadSlide::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(text.size)
        for ((key, value) in text) {
            writeString(key)
            writeString(value)
        }
        // The Uri is written after all text entries because the constructor reads it last.
        writeParcelable(imageUrl, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadSlide> = object : Parcelable.Creator<DownloadSlide> {
            override fun createFromParcel(source: Parcel): DownloadSlide = DownloadSlide(source)
            override fun newArray(size: Int): Array<DownloadSlide?> = arrayOfNulls(size)
        }
    }
}
