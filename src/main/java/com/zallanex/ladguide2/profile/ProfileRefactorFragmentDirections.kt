/*
 * Builds the navigation actions that leave the profile screen. These are a web view action
 * carrying url and title, argument-free actions to settings and to the game dialog host, and a
 * station details action delegated to TabProfileDirections.
 */
package com.zallanex.ladguide2.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabProfileDirections

class ProfileRefactorFragmentDirections private constructor() {
  private data class ActionFragmentProfileToWebViewFragment(
    val url: String,
    val title: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_fragmentProfile_to_webViewFragment

    /**
     * The Bundle keys must match the argument names the destination reads, and a null title is
     * stored as a null string.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }
  }

  companion object {
    fun actionFragmentProfileToWebViewFragment(url: String, title: String?): NavDirections =
        ActionFragmentProfileToWebViewFragment(url, title)

    fun actionFragmentProfileToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentProfile_to_settingsFragment)

    fun actionFragmentProfileToGameDialogHostFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentProfile_to_gameDialogHostFragment)

    /**
     * The defaults give a tourId of -1 and set isComingFromTour to true, and all five values are
     * forwarded unchanged to TabProfileDirections.
     */
    fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = TabProfileDirections.actionStationDetailsFragment(
        stationId,
        tourTitle,
        showEndTourDialog,
        tourId,
        isComingFromTour
    )
  }
}
