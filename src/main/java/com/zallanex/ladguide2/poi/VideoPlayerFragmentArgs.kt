/*
 * Carries the four string arguments and a start position for a video player screen through Android
 * navigation, and converts them to and from a Bundle or a SavedStateHandle. The two writers store
 * all five fields under fixed keys, and the two readers look up those same keys, so a key renamed
 * on one side breaks the round trip. Each reader requires videoUrl, videoTitle, stationId and
 * langId and throws IllegalArgumentException when one is absent or null. A missing position
 * becomes 0.
 */
package com.zallanex.ladguide2.poi

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The position parameter defaults to 0, so a caller can omit it. That is the same value the
 * readers use when the "position" key is absent.
 */
data class VideoPlayerFragmentArgs(
    val videoUrl: String,
    val videoTitle: String,
    val stationId: String,
    val langId: String,
    val position: Long = 0
) : NavArgs {
    /**
     * Every field is written, including a position of 0. fromBundle therefore finds the "position"
     * key and reads the stored value instead of falling back to its default.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("videoUrl", this.videoUrl)
        result.putString("videoTitle", this.videoTitle)
        result.putString("stationId", this.stationId)
        result.putString("langId", this.langId)
        result.putLong("position", this.position)
        return result
    }

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle can read back the result.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("videoUrl", this.videoUrl)
        result.set("videoTitle", this.videoTitle)
        result.set("stationId", this.stationId)
        result.set("langId", this.langId)
        result.set("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoPlayerFragmentArgs {
            // The class loader is set before any value is read, so the Bundle is read with the
            // loader that loaded this class.
            bundle.classLoader = VideoPlayerFragmentArgs::class.java.classLoader
            // Each required string is checked in two steps. An absent key and a key holding null
            // throw with different messages. The checks run in field order, so only the first
            // failing argument is reported.
            val __videoUrl : String?
            if (bundle.containsKey("videoUrl")) {
                __videoUrl = bundle.getString("videoUrl")
                if (__videoUrl == null) {
                    throw IllegalArgumentException("Argument \"videoUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoUrl\" is missing and does not have an android:defaultValue")
            }
            val __videoTitle : String?
            if (bundle.containsKey("videoTitle")) {
                __videoTitle = bundle.getString("videoTitle")
                if (__videoTitle == null) {
                    throw IllegalArgumentException("Argument \"videoTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoTitle\" is missing and does not have an android:defaultValue")
            }
            val __stationId : String?
            if (bundle.containsKey("stationId")) {
                __stationId = bundle.getString("stationId")
                if (__stationId == null) {
                    throw IllegalArgumentException("Argument \"stationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stationId\" is missing and does not have an android:defaultValue")
            }
            val __langId : String?
            if (bundle.containsKey("langId")) {
                __langId = bundle.getString("langId")
                if (__langId == null) {
                    throw IllegalArgumentException("Argument \"langId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"langId\" is missing and does not have an android:defaultValue")
            }
            // position is optional. A Bundle without "position" yields 0. A Bundle holding 12000
            // under that key yields 12000L.
            val __position : Long
            if (bundle.containsKey("position")) {
                __position = bundle.getLong("position")
            } else {
                __position = 0
            }
            // Reached only when all four required strings are non-null.
            return VideoPlayerFragmentArgs(__videoUrl, __videoTitle, __stationId, __langId, __position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                VideoPlayerFragmentArgs {
            // Same order and two-step check as fromBundle. Each value is read through the handle's
            // generic get and typed by the local declaration.
            val __videoUrl : String?
            if (savedStateHandle.contains("videoUrl")) {
                __videoUrl = savedStateHandle["videoUrl"]
                if (__videoUrl == null) {
                    throw IllegalArgumentException("Argument \"videoUrl\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoUrl\" is missing and does not have an android:defaultValue")
            }
            val __videoTitle : String?
            if (savedStateHandle.contains("videoTitle")) {
                __videoTitle = savedStateHandle["videoTitle"]
                if (__videoTitle == null) {
                    throw IllegalArgumentException("Argument \"videoTitle\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoTitle\" is missing and does not have an android:defaultValue")
            }
            val __stationId : String?
            if (savedStateHandle.contains("stationId")) {
                __stationId = savedStateHandle["stationId"]
                if (__stationId == null) {
                    throw IllegalArgumentException("Argument \"stationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stationId\" is missing and does not have an android:defaultValue")
            }
            val __langId : String?
            if (savedStateHandle.contains("langId")) {
                __langId = savedStateHandle["langId"]
                if (__langId == null) {
                    throw IllegalArgumentException("Argument \"langId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"langId\" is missing and does not have an android:defaultValue")
            }
            // Unlike the Bundle reader, position is nullable here. A "position" key that holds
            // null throws instead of becoming 0. Only an absent key falls back to 0.
            val __position : Long?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type long does not support null values")
                }
            } else {
                __position = 0
            }
            // Reached only when all four strings are non-null and position has been resolved to a
            // value.
            return VideoPlayerFragmentArgs(__videoUrl, __videoTitle, __stationId, __langId,
                    __position)
        }
    }
}
