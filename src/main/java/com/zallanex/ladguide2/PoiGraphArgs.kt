/*
 * Holds the arguments of a POI navigation graph and converts them to and from a Bundle or a
 * SavedStateHandle. toBundle and toSavedStateHandle write every field under the same keys that
 * fromBundle and fromSavedStateHandle read, so values survive a round trip. Both readers throw
 * IllegalArgumentException without stationId and fill any other missing key with the constructor
 * default. The SavedStateHandle reader also throws when a key other than tourTitle is present with
 * a null value. The Bundle reader needs no such check because its primitive getters cannot return
 * null.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Only stationId is required; the others fall back to the defaults shown when absent.
 * hidePlayContainer is stored under "hide_play_container", unlike the other keys. Without a
 * tourTitle there is none (null).
 */
data class PoiGraphArgs(
  val stationId: Int,
  val tourId: Int = -1,
  val alpha: Float = 0.0F,
  val hidePlayContainer: Boolean = false,
  val tourTitle: String? = null,
  val isLoading: Boolean = false,
  val isFromNextOrPrevious: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Every field is written, defaults included, so the readers find each key present.
    result.putInt("stationId", this.stationId)
    result.putInt("tourId", this.tourId)
    result.putFloat("alpha", this.alpha)
    result.putBoolean("hide_play_container", this.hidePlayContainer)
    result.putString("tourTitle", this.tourTitle)
    result.putBoolean("isLoading", this.isLoading)
    result.putBoolean("isFromNextOrPrevious", this.isFromNextOrPrevious)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    // Built empty, so the handle holds just these seven keys.
    val result = SavedStateHandle()
    result["stationId"] = this.stationId
    result["tourId"] = this.tourId
    result["alpha"] = this.alpha
    result["hide_play_container"] = this.hidePlayContainer
    // A null tourTitle is stored as a present key with a null value, which fromSavedStateHandle
    // accepts for this key alone.
    result["tourTitle"] = this.tourTitle
    result["isLoading"] = this.isLoading
    result["isFromNextOrPrevious"] = this.isFromNextOrPrevious
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PoiGraphArgs {
      bundle.setClassLoader(PoiGraphArgs::class.java.classLoader)
      val __stationId : Int
      // containsKey is checked first because getInt gives 0 for a missing key, which could not be
      // told apart from a real stationId of 0.
      if (bundle.containsKey("stationId")) {
        __stationId = bundle.getInt("stationId")
      } else {
        throw IllegalArgumentException("Required argument \"stationId\" is missing and does not have an android:defaultValue")
      }
      val __tourId : Int
      // A bundle holding only stationId 5 yields PoiGraphArgs(5, -1, 0.0F, false, null, false,
      // false).
      if (bundle.containsKey("tourId")) {
        __tourId = bundle.getInt("tourId")
      } else {
        __tourId = -1
      }
      val __alpha : Float
      if (bundle.containsKey("alpha")) {
        __alpha = bundle.getFloat("alpha")
      } else {
        __alpha = 0.0F
      }
      val __hidePlayContainer : Boolean
      // A bundle that carries "hidePlayContainer" instead of this key is not read, so false is
      // used.
      if (bundle.containsKey("hide_play_container")) {
        __hidePlayContainer = bundle.getBoolean("hide_play_container")
      } else {
        __hidePlayContainer = false
      }
      // A present but null tourTitle stays null, as does a missing one.
      val __tourTitle : String?
      if (bundle.containsKey("tourTitle")) {
        __tourTitle = bundle.getString("tourTitle")
      } else {
        __tourTitle = null
      }
      val __isLoading : Boolean
      if (bundle.containsKey("isLoading")) {
        __isLoading = bundle.getBoolean("isLoading")
      } else {
        __isLoading = false
      }
      val __isFromNextOrPrevious : Boolean
      if (bundle.containsKey("isFromNextOrPrevious")) {
        __isFromNextOrPrevious = bundle.getBoolean("isFromNextOrPrevious")
      } else {
        __isFromNextOrPrevious = false
      }
      return PoiGraphArgs(__stationId, __tourId, __alpha, __hidePlayContainer, __tourTitle,
          __isLoading, __isFromNextOrPrevious)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PoiGraphArgs {
      // Declared nullable because the handle's typed lookup returns a nullable value, which is
      // checked before use.
      val __stationId : Int?
      if (savedStateHandle.contains("stationId")) {
        __stationId = savedStateHandle["stationId"]
        if (__stationId == null) {
          throw IllegalArgumentException("Argument \"stationId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stationId\" is missing and does not have an android:defaultValue")
      }
      val __tourId : Int?
      if (savedStateHandle.contains("tourId")) {
        // For optional fields a missing key falls back to the default, but a key present with null
        // throws, e.g. tourId stored as null fails while no tourId gives -1.
        __tourId = savedStateHandle["tourId"]
        if (__tourId == null) {
          throw IllegalArgumentException("Argument \"tourId\" of type integer does not support null values")
        }
      } else {
        __tourId = -1
      }
      val __alpha : Float?
      if (savedStateHandle.contains("alpha")) {
        __alpha = savedStateHandle["alpha"]
        if (__alpha == null) {
          throw IllegalArgumentException("Argument \"alpha\" of type float does not support null values")
        }
      } else {
        __alpha = 0.0F
      }
      val __hidePlayContainer : Boolean?
      if (savedStateHandle.contains("hide_play_container")) {
        __hidePlayContainer = savedStateHandle["hide_play_container"]
        if (__hidePlayContainer == null) {
          throw IllegalArgumentException("Argument \"hide_play_container\" of type boolean does not support null values")
        }
      } else {
        __hidePlayContainer = false
      }
      val __tourTitle : String?
      if (savedStateHandle.contains("tourTitle")) {
        // With no null check, a stored null and a missing key both give a null tourTitle.
        __tourTitle = savedStateHandle["tourTitle"]
      } else {
        __tourTitle = null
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
      val __isFromNextOrPrevious : Boolean?
      if (savedStateHandle.contains("isFromNextOrPrevious")) {
        __isFromNextOrPrevious = savedStateHandle["isFromNextOrPrevious"]
        if (__isFromNextOrPrevious == null) {
          throw IllegalArgumentException("Argument \"isFromNextOrPrevious\" of type boolean does not support null values")
        }
      } else {
        __isFromNextOrPrevious = false
      }
      // The nullable locals are smart-cast to non-null here, since every null path has already
      // thrown.
      return PoiGraphArgs(__stationId, __tourId, __alpha, __hidePlayContainer, __tourTitle,
          __isLoading, __isFromNextOrPrevious)
    }
  }
}
