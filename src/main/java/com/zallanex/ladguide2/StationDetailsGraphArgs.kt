/*
 * Holds the arguments for the station details destination and converts them to and from a Bundle
 * or a SavedStateHandle under the same six keys. Both readers follow the same rules. stationId and
 * tourTitle are required, and a missing one throws IllegalArgumentException. The other four fall
 * back to the constructor defaults (false, -1, true, false) when their key is absent. Writing with
 * toBundle and reading back with fromBundle, or doing the same with the SavedStateHandle pair,
 * gives an equal data-class instance.
 */
package com.zallanex.ladguide2

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class StationDetailsGraphArgs(
  public val stationId: Int,
  public val tourTitle: String,
  public val showEndTourDialog: Boolean = false,
  public val tourId: Int = -1,
  public val isComingFromTour: Boolean = true,
  public val isComingFromKeypad: Boolean = false,
) : NavArgs {
  /**
   * Keys must stay in step with the readers below and with both directions classes, and stationId
   * is stored as "station_id", not under its property name.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("station_id", this.stationId)
    result.putBoolean("showEndTourDialog", this.showEndTourDialog)
    result.putInt("tourId", this.tourId)
    result.putBoolean("isComingFromTour", this.isComingFromTour)
    result.putString("tourTitle", this.tourTitle)
    result.putBoolean("isComingFromKeypad", this.isComingFromKeypad)
    return result
  }

  /**
   * Uses the same keys as toBundle. The handle stores boxed values, so fromSavedStateHandle has to
   * check each one for null.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("station_id", this.stationId)
    result.set("showEndTourDialog", this.showEndTourDialog)
    result.set("tourId", this.tourId)
    result.set("isComingFromTour", this.isComingFromTour)
    result.set("tourTitle", this.tourTitle)
    result.set("isComingFromKeypad", this.isComingFromKeypad)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): StationDetailsGraphArgs {
      // Sets the class loader before any read so the Bundle unparcels its contents with this
      // class's loader.
      bundle.setClassLoader(StationDetailsGraphArgs::class.java.classLoader)
      val __stationId : Int
      // getInt returns 0 for a missing key, so presence is checked first. This tells a real id of
      // 0 apart from an absent one.
      if (bundle.containsKey("station_id")) {
        __stationId = bundle.getInt("station_id")
      } else {
        throw IllegalArgumentException("Required argument \"station_id\" is missing and does not have an android:defaultValue")
      }
      val __showEndTourDialog : Boolean
      if (bundle.containsKey("showEndTourDialog")) {
        __showEndTourDialog = bundle.getBoolean("showEndTourDialog")
      } else {
        __showEndTourDialog = false
      }
      val __tourId : Int
      if (bundle.containsKey("tourId")) {
        __tourId = bundle.getInt("tourId")
      } else {
        __tourId = -1
      }
      val __isComingFromTour : Boolean
      if (bundle.containsKey("isComingFromTour")) {
        __isComingFromTour = bundle.getBoolean("isComingFromTour")
      } else {
        __isComingFromTour = true
      }
      // getString can return null even when the key is present, for example after
      // putString("tourTitle", null). For that reason both absence and a stored null are rejected.
      val __tourTitle : String?
      if (bundle.containsKey("tourTitle")) {
        __tourTitle = bundle.getString("tourTitle")
        if (__tourTitle == null) {
          throw IllegalArgumentException("Argument \"tourTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tourTitle\" is missing and does not have an android:defaultValue")
      }
      // A Bundle built by either directions class lacks this key, so it reads back as false.
      val __isComingFromKeypad : Boolean
      if (bundle.containsKey("isComingFromKeypad")) {
        __isComingFromKeypad = bundle.getBoolean("isComingFromKeypad")
      } else {
        __isComingFromKeypad = false
      }
      return StationDetailsGraphArgs(__stationId, __tourTitle, __showEndTourDialog, __tourId,
          __isComingFromTour, __isComingFromKeypad)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StationDetailsGraphArgs {
      // Unlike the Bundle path, a handle can hold null under a key that is present. Each primitive
      // is therefore read as nullable, and a stored null throws instead of falling back to the
      // default.
      val __stationId : Int?
      if (savedStateHandle.contains("station_id")) {
        __stationId = savedStateHandle["station_id"]
        if (__stationId == null) {
          throw IllegalArgumentException("Argument \"station_id\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"station_id\" is missing and does not have an android:defaultValue")
      }
      val __showEndTourDialog : Boolean?
      if (savedStateHandle.contains("showEndTourDialog")) {
        __showEndTourDialog = savedStateHandle["showEndTourDialog"]
        if (__showEndTourDialog == null) {
          throw IllegalArgumentException("Argument \"showEndTourDialog\" of type boolean does not support null values")
        }
      } else {
        // Only an absent key takes the default, which matches fromBundle and the constructor.
        __showEndTourDialog = false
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
      val __isComingFromTour : Boolean?
      if (savedStateHandle.contains("isComingFromTour")) {
        __isComingFromTour = savedStateHandle["isComingFromTour"]
        if (__isComingFromTour == null) {
          throw IllegalArgumentException("Argument \"isComingFromTour\" of type boolean does not support null values")
        }
      } else {
        __isComingFromTour = true
      }
      val __tourTitle : String?
      if (savedStateHandle.contains("tourTitle")) {
        __tourTitle = savedStateHandle["tourTitle"]
        if (__tourTitle == null) {
          throw IllegalArgumentException("Argument \"tourTitle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tourTitle\" is missing and does not have an android:defaultValue")
      }
      val __isComingFromKeypad : Boolean?
      if (savedStateHandle.contains("isComingFromKeypad")) {
        __isComingFromKeypad = savedStateHandle["isComingFromKeypad"]
        if (__isComingFromKeypad == null) {
          throw IllegalArgumentException("Argument \"isComingFromKeypad\" of type boolean does not support null values")
        }
      } else {
        __isComingFromKeypad = false
      }
      // After the null checks, smart casts let the nullable locals pass as non-null. For example,
      // a handle holding only station_id=5 and tourTitle="X" yields StationDetailsGraphArgs(5,
      // "X", false, -1, true, false).
      return StationDetailsGraphArgs(__stationId, __tourTitle, __showEndTourDialog, __tourId,
          __isComingFromTour, __isComingFromKeypad)
    }
  }
}
