/*
 * Builds the NavDirections used to leave the home screen. Each factory returns an object whose
 * getActionId names the navigation action and whose getArguments packs the parameters into a
 * Bundle under the argument names. Actions with no parameters use ActionOnlyNavDirections, and the
 * global actions are handed to TabHomeDirections so both classes give the same directions for
 * them.
 */
package com.zallanex.ladguide2.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabHomeDirections

/**
 * The private constructor leaves the companion's factory methods as the only way to obtain
 * directions.
 */
public class HomeFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same tourId are equal.
   */
  private data class ActionHomeFragmentToTourFragment(
    public val tourId: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_tourFragment

    /**
     * A new Bundle is built on each call, so a caller can change it without touching this object.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("tourId", this.tourId)
        return result
      }
  }

  /**
   * Same shape as the tour action; only the action id differs.
   */
  private data class ActionHomeFragmentToTourSliderFragment(
    public val tourId: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_tourSliderFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("tourId", this.tourId)
        return result
      }
  }

  private data class ActionHomeFragmentToWebViewFragment(
    public val url: String,
    public val title: String?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_webViewFragment

    /**
     * A null title is stored as a null value under "title".
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }
  }

  public companion object {
    /**
     * Takes no arguments, so only the action id is carried.
     */
    public fun actionHomeFragmentToTourOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_tourOverviewFragment)

    public fun actionHomeFragmentToTourFragment(tourId: String): NavDirections =
        ActionHomeFragmentToTourFragment(tourId)

    public fun actionHomeFragmentToWebViewFragment(url: String, title: String?): NavDirections =
        ActionHomeFragmentToWebViewFragment(url, title)

    public fun actionHomeFragmentToExploreGalleriesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_exploreGalleriesFragment)

    public fun actionHomeFragmentToTourSliderFragment(tourId: String): NavDirections =
        ActionHomeFragmentToTourSliderFragment(tourId)

    public fun actionGlobalKeypad(): NavDirections = TabHomeDirections.actionGlobalKeypad()

    public fun actionGlobalProfile(): NavDirections = TabHomeDirections.actionGlobalProfile()

    public fun actionGlobalAroundMe(): NavDirections = TabHomeDirections.actionGlobalAroundMe()

    public fun actionGlobalMap(): NavDirections = TabHomeDirections.actionGlobalMap()

    /**
     * Defaults are showEndTourDialog false, tourId -1 and isComingFromTour true; all five values
     * pass unchanged to TabHomeDirections.
     */
    public fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = TabHomeDirections.actionStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)
  }
}
