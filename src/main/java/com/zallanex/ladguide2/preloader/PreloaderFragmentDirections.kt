/*
 * Builds the navigation action from the preloader to the download screen; callers reach it only
 * through the companion factory, which wraps a private data class holding one boolean argument.
 */
package com.zallanex.ladguide2.preloader

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R

class PreloaderFragmentDirections private constructor() {
  private data class ActionPreloaderFragmentToDownloadFragment(
    public val restartedForLanguageChange: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_preloaderFragment_to_downloadFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The receiving screen finds the flag under this exact key.
        result.putBoolean("restartedForLanguageChange", this.restartedForLanguageChange)
        return result
      }
  }

  public companion object {
    public fun actionPreloaderFragmentToDownloadFragment(restartedForLanguageChange: Boolean =
        false): NavDirections = ActionPreloaderFragmentToDownloadFragment(restartedForLanguageChange)
  }
}
