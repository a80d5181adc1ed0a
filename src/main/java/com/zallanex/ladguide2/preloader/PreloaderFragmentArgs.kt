/*
 * Holds the preloader screen's single navigation argument, the restartedForLanguageChange flag,
 * and converts it to and from a Bundle or a SavedStateHandle under the same key. A missing key
 * reads as false, matching the constructor default.
 */
package com.zallanex.ladguide2.preloader

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PreloaderFragmentArgs(
        val restartedForLanguageChange: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("restartedForLanguageChange", this.restartedForLanguageChange)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("restartedForLanguageChange", this.restartedForLanguageChange)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PreloaderFragmentArgs {
      // Sets the class loader before any read, so the bundle unparcels its contents with this
      // app's classes.
      bundle.setClassLoader(PreloaderFragmentArgs::class.java.classLoader)
      val __restartedForLanguageChange : Boolean
      if (bundle.containsKey("restartedForLanguageChange")) {
        __restartedForLanguageChange = bundle.getBoolean("restartedForLanguageChange")
      } else {
        __restartedForLanguageChange = false
      }
      return PreloaderFragmentArgs(__restartedForLanguageChange)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PreloaderFragmentArgs {
      val __restartedForLanguageChange : Boolean?
      if (savedStateHandle.contains("restartedForLanguageChange")) {
        __restartedForLanguageChange = savedStateHandle["restartedForLanguageChange"]
        // A key that is present but holds null is rejected, unlike an absent key, which gives
        // false.
        if (__restartedForLanguageChange == null) {
          throw IllegalArgumentException("Argument \"restartedForLanguageChange\" of type boolean does not support null values")
        }
      } else {
        __restartedForLanguageChange = false
      }
      return PreloaderFragmentArgs(__restartedForLanguageChange)
    }
  }
}
