package com.zallanex.ladguide2.tour

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the tour screen. tourId is required and non-null; it is the tour's id as
 * text.
 */
data class TourFragmentArgs(
    val tourId: String
) : NavArgs {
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
        fun fromBundle(bundle: Bundle): TourFragmentArgs {
            bundle.setClassLoader(TourFragmentArgs::class.java.classLoader)
            val __tourId : String?
            if (bundle.containsKey("tourId")) {
                __tourId = bundle.getString("tourId")
                if (__tourId == null) {
                    throw IllegalArgumentException("Argument \"tourId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tourId\" is missing and does not have an android:defaultValue")
            }
            return TourFragmentArgs(__tourId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TourFragmentArgs {
            val __tourId : String?
            if (savedStateHandle.contains("tourId")) {
                __tourId = savedStateHandle["tourId"]
                if (__tourId == null) {
                    throw IllegalArgumentException("Argument \"tourId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tourId\" is missing and does not have an android:defaultValue")
            }
            return TourFragmentArgs(__tourId)
        }
    }
}
