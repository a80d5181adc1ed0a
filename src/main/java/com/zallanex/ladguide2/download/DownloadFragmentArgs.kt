/*
 * Holds the one boolean navigation argument for the download screen and converts it to and from a
 * Bundle or a SavedStateHandle. Both readers default to false when the key is absent, so opening
 * the screen without arguments means not restarted.
 */
package com.zallanex.ladguide2.download

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DownloadFragmentArgs(
        val restartedForLanguageChange: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // This key must match the string that fromBundle and fromSavedStateHandle read, or the
        // value will not survive a round trip.
        result.putBoolean("restartedForLanguageChange", this.restartedForLanguageChange)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("restartedForLanguageChange", this.restartedForLanguageChange)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadFragmentArgs {
            bundle.classLoader = DownloadFragmentArgs::class.java.classLoader
            val __restartedForLanguageChange : Boolean
            if (bundle.containsKey("restartedForLanguageChange")) {
                __restartedForLanguageChange = bundle.getBoolean("restartedForLanguageChange")
            } else {
                __restartedForLanguageChange = false
            }
            return DownloadFragmentArgs(__restartedForLanguageChange)
        }

        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DownloadFragmentArgs {
            val __restartedForLanguageChange : Boolean?
            if (savedStateHandle.contains("restartedForLanguageChange")) {
                // The handle read is untyped here, so the value is held as Boolean? and checked
                // before use. A present key with a null value is an error, unlike an absent key.
                __restartedForLanguageChange = savedStateHandle["restartedForLanguageChange"]
                if (__restartedForLanguageChange == null) {
                    throw IllegalArgumentException("Argument \"restartedForLanguageChange\" of type boolean does not support null values")
                }
            } else {
                __restartedForLanguageChange = false
            }
            return DownloadFragmentArgs(__restartedForLanguageChange)
        }
    }
}
