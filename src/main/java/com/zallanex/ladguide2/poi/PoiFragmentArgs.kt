/*
 * Carries the optional navigation arguments for the POI screen and converts them to and from a
 * Bundle or a SavedStateHandle. Every argument has a default: stationId -1, shouldPlay false,
 * tourId -1 and isLoading false. Both from* factories fall back to these same values when a key is
 * absent, so fromBundle(Bundle()) equals PoiFragmentArgs(). Only the SavedStateHandle path can
 * reject input: a key that is present but holds null throws IllegalArgumentException.
 */
package com.zallanex.ladguide2.poi

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults are repeated as literals in fromBundle and fromSavedStateHandle. Changing one
 * without the others makes a missing key decode differently from a default-constructed instance.
 */
data class PoiFragmentArgs(
    val stationId: Int = -1,
    val shouldPlay: Boolean = false,
    val tourId: Int = -1,
    val isLoading: Boolean = false
) : NavArgs {
    /**
     * Writes every field, defaults included, so fromBundle(toBundle()) returns an equal instance;
     * for example, stationId 3 and tourId -1 both survive the round trip.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("stationId", this.stationId)
        result.putBoolean("shouldPlay", this.shouldPlay)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isLoading", this.isLoading)
        return result
    }

    /**
     * Uses the same four keys as toBundle, so fromSavedStateHandle can read each value back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("stationId", this.stationId)
        result.set("shouldPlay", this.shouldPlay)
        result.set("tourId", this.tourId)
        result.set("isLoading", this.isLoading)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PoiFragmentArgs {
            bundle.setClassLoader(PoiFragmentArgs::class.java.classLoader)
            val __stationId : Int
            if (bundle.containsKey("stationId")) {
                __stationId = bundle.getInt("stationId")
            } else {
                // An absent key falls back to -1, matching the constructor default.
                __stationId = -1
            }
            val __shouldPlay : Boolean
            if (bundle.containsKey("shouldPlay")) {
                __shouldPlay = bundle.getBoolean("shouldPlay")
            } else {
                __shouldPlay = false
            }
            val __tourId : Int
            if (bundle.containsKey("tourId")) {
                __tourId = bundle.getInt("tourId")
            } else {
                __tourId = -1
            }
            val __isLoading : Boolean
            if (bundle.containsKey("isLoading")) {
                __isLoading = bundle.getBoolean("isLoading")
            } else {
                __isLoading = false
            }
            return PoiFragmentArgs(__stationId, __shouldPlay, __tourId, __isLoading)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PoiFragmentArgs {
            // Declared nullable because the handle lookup returns null for a present key mapped to
            // null, which the check below turns into an exception.
            val __stationId : Int?
            if (savedStateHandle.contains("stationId")) {
                __stationId = savedStateHandle["stationId"]
                if (__stationId == null) {
                    throw IllegalArgumentException("Argument \"stationId\" of type integer does not support null values")
                }
            } else {
                __stationId = -1
            }
            val __shouldPlay : Boolean?
            if (savedStateHandle.contains("shouldPlay")) {
                __shouldPlay = savedStateHandle["shouldPlay"]
                if (__shouldPlay == null) {
                    throw IllegalArgumentException("Argument \"shouldPlay\" of type boolean does not support null values")
                }
            } else {
                // A missing key is not an error on this path; it takes the constructor default.
                __shouldPlay = false
            }
            val __tourId : Int?
            if (savedStateHandle.contains("tourId")) {
                __tourId = savedStateHandle["tourId"]
                if (__tourId == null) {
                    throw IllegalArgumentException("Argument \"tourId\" of type integer does not support null values")
                }
            } else {
                __tourId = -1
            }
            val __isLoading : Boolean?
            if (savedStateHandle.contains("isLoading")) {
                __isLoading = savedStateHandle["isLoading"]
                if (__isLoading == null) {
                    throw IllegalArgumentException("Argument \"isLoading\" of type boolean does not support null values")
                }
            } else {
                __isLoading = false
            }
            return PoiFragmentArgs(__stationId, __shouldPlay, __tourId, __isLoading)
        }
    }
}
