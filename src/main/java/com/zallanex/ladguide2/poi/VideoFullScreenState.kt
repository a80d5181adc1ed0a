package com.zallanex.ladguide2.poi

import android.os.Parcel
import android.os.Parcelable

/**
 * A class to hold the state of the video player to maintain instances of the player (when watching fullscreen video)
 *
 */
data class VideoFullScreenState (
    val isPlaying: Boolean,
    val position: Long = 0L
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Write order must match the read order in createFromParcel: the playing flag as an
            // int, then the position.
            dest.writeInt(if (isPlaying) 1 else 0)
            dest.writeLong(position)
        }

        class Creator : Parcelable.Creator<VideoFullScreenState> {
            override fun createFromParcel(parcel: Parcel): VideoFullScreenState {
                // Any nonzero int reads back as playing, so only 0 means paused.
                return VideoFullScreenState(parcel.readInt() != 0, parcel.readLong())
            }

            override fun newArray(size: Int): Array<VideoFullScreenState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VideoFullScreenState> = Creator()
        }


    }
