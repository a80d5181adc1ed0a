/*
 * Supplies the argument-free navigation action from the download screen to the intro screen,
 * wrapping only its action id.
 */
package com.zallanex.ladguide2.download

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.zallanex.ladguide2.R

class DownloadFragmentDirections private constructor() {
  companion object {
    fun actionDownloadFragmentToIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_downloadFragment_to_introFragment)
  }
}
