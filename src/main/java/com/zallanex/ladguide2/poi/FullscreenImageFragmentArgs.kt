/*
 * Carries the list of image URLs and the starting index for the fullscreen image screen as
 * navigation arguments, and converts them to and from a Bundle or a SavedStateHandle under the
 * keys "imageUrls" and "position". Both arguments are required, because neither has a default. The
 * from* factories throw IllegalArgumentException when a key is absent. They also throw when a key
 * is present but holds a null, wherever a null can be read back.
 */
package com.zallanex.ladguide2.poi

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Nothing here checks that position lies inside imageUrls, so a position of 5 with a three-element
 * array passes through unchanged.
 */
data class FullscreenImageFragmentArgs(
    val imageUrls: Array<String>,
    val position: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putStringArray("imageUrls", this.imageUrls)
        result.putInt("position", this.position)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("imageUrls", this.imageUrls)
        result.set("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullscreenImageFragmentArgs {
            // Set before any read so that values unparcelled from this bundle resolve their
            // classes through this class's loader.
            bundle.setClassLoader(FullscreenImageFragmentArgs::class.java.classLoader)
            val __imageUrls : Array<String>?
            if (bundle.containsKey("imageUrls")) {
                __imageUrls = bundle.getStringArray("imageUrls")
                // getStringArray gives null both for a stored null and for a value of another
                // type, and both cases are rejected here.
                if (__imageUrls == null) {
                    throw IllegalArgumentException("""Argument "imageUrls" is marked as non-null but was passed a null value.""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageUrls\" is missing and does not have an android:defaultValue")
            }
            val __position : Int
            if (bundle.containsKey("position")) {
                // The Bundle path reads a primitive int, so unlike the handle path there is no
                // null case to check.
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return FullscreenImageFragmentArgs(__imageUrls, __position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            FullscreenImageFragmentArgs {
            val __imageUrls : Array<String>?
            if (savedStateHandle.contains("imageUrls")) {
                // The handle can store null under a present key, hence the null check that
                // follows.
                __imageUrls = savedStateHandle["imageUrls"]
                if (__imageUrls == null) {
                    throw IllegalArgumentException("""Argument "imageUrls" is marked as non-null but was passed a null value""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageUrls\" is missing and does not have an android:defaultValue")
            }
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return FullscreenImageFragmentArgs(__imageUrls, __position)
        }
    }
}
