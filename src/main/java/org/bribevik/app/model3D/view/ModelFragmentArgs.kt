/*
 * Carries two required string paths to a navigation destination, packing them into a Bundle or
 * SavedStateHandle and rebuilding them from either one. Both readers check modelPath first and
 * then texturePath, and throw IllegalArgumentException as soon as one is absent or holds null. A
 * round trip through toBundle and fromBundle, or through toSavedStateHandle and
 * fromSavedStateHandle, therefore returns an equal instance.
 */
package org.bribevik.app.model3D.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ModelFragmentArgs(
  val modelPath: String,
  val texturePath: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // These key strings must match the ones read in fromBundle; renaming only one side makes the
    // reader report the argument as missing.
    result.putString("modelPath", this.modelPath)
    result.putString("texturePath", this.texturePath)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("modelPath", this.modelPath)
    result.set("texturePath", this.texturePath)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ModelFragmentArgs {
      // The class loader is set before any read, so the bundle's contents are unpacked with this
      // class's loader.
      bundle.setClassLoader(ModelFragmentArgs::class.java.classLoader)
      val modelPath: String?
      if (bundle.containsKey("modelPath")) {
        modelPath = bundle.getString("modelPath")
        if (modelPath == null) {
          throw IllegalArgumentException("Argument \"modelPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"modelPath\" is missing and does not have an android:defaultValue")
      }
      val texturePath: String?
      if (bundle.containsKey("texturePath")) {
        texturePath = bundle.getString("texturePath")
        if (texturePath == null) {
          throw IllegalArgumentException("Argument \"texturePath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"texturePath\" is missing and does not have an android:defaultValue")
      }
      return ModelFragmentArgs(modelPath, texturePath)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModelFragmentArgs {
      val modelPath: String?
      if (savedStateHandle.contains("modelPath")) {
        // Here too an absent key and a stored null fail with different messages, just as in
        // fromBundle.
        modelPath = savedStateHandle.get<String>("modelPath")
        if (modelPath == null) {
          throw IllegalArgumentException("Argument \"modelPath\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"modelPath\" is missing and does not have an android:defaultValue")
      }
      val texturePath: String?
      if (savedStateHandle.contains("texturePath")) {
        texturePath = savedStateHandle.get<String>("texturePath")
        if (texturePath == null) {
          throw IllegalArgumentException("Argument \"texturePath\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"texturePath\" is missing and does not have an android:defaultValue")
      }
      return ModelFragmentArgs(modelPath, texturePath)
    }
  }
}
