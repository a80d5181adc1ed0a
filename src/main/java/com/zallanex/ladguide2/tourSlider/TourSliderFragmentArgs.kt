/*
 * Carries the one required tourId argument for the tour slider screen. It converts the argument to
 * and from a Bundle or a SavedStateHandle under the same "tourId" key. Both readers throw
 * IllegalArgumentException when the key is missing or its value is null, so a constructed instance
 * always holds a non-null id.
 */
package com.zallanex.ladguide2.tourSlider

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TourSliderFragmentArgs(
    val tourId: String
) : NavArgs {
    /**
     * Writes the same key that fromBundle reads, so toBundle followed by fromBundle gives back an
     * equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("tourId", this.tourId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("tourId", this.tourId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TourSliderFragmentArgs {
            bundle.setClassLoader(TourSliderFragmentArgs::class.java.classLoader)
            val __tourId : String?
            if (bundle.containsKey("tourId")) {
                __tourId = bundle.getString("tourId")
                if (__tourId == null) {
                    throw IllegalArgumentException("Argument \"tourId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tourId\" is missing and does not have an android:defaultValue")
            }
            return TourSliderFragmentArgs(__tourId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TourSliderFragmentArgs {
            val __tourId : String?
            if (savedStateHandle.contains("tourId")) {
                __tourId = savedStateHandle["tourId"]
                if (__tourId == null) {
                    throw IllegalArgumentException("Argument \"tourId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tourId\" is missing and does not have an android:defaultValue")
            }
            return TourSliderFragmentArgs(__tourId)
        }
    }
}
