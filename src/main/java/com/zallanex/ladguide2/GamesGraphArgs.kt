/*
 * Carries a single integer navigation argument, the station id, and converts it to and from a
 * Bundle or a SavedStateHandle under the same "station_id" key. The to-methods only write the id.
 * The from-methods read it back and throw IllegalArgumentException when the key is absent, so any
 * code writing these containers must use that exact key.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GamesGraphArgs(
    val stationId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("station_id", this.stationId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["station_id"] = this.stationId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GamesGraphArgs {
            // Sets the class loader on the bundle before any values are read from it.
            bundle.setClassLoader(GamesGraphArgs::class.java.classLoader)
            val __stationId : Int
            if (bundle.containsKey("station_id")) {
                // Bundle.getInt returns 0 for a missing key, so the containsKey check is what
                // turns an absent id into an error.
                __stationId = bundle.getInt("station_id")
            } else {
                throw IllegalArgumentException("Required argument \"station_id\" is missing and does not have an android:defaultValue")
            }
            return GamesGraphArgs(__stationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GamesGraphArgs {
            val __stationId : Int?
            if (savedStateHandle.contains("station_id")) {
                __stationId = savedStateHandle["station_id"]
                // The key can be present but hold null, which the non-null Int field cannot take,
                // so that case is rejected separately.
                if (__stationId == null) {
                    throw IllegalArgumentException("Argument \"station_id\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"station_id\" is missing and does not have an android:defaultValue")
            }
            return GamesGraphArgs(__stationId)
        }
    }
}
