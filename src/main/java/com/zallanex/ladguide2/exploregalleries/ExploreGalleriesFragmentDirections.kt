/*
 * Builds the navigation directions for leaving the explore-galleries screen. A private data class
 * carries station arguments and writes them into a Bundle under fixed keys. The companion
 * factories return either that class or an ActionOnlyNavDirections with no arguments. The global
 * actions are forwarded to TabHomeDirections.
 */
package com.zallanex.ladguide2.exploregalleries

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabHomeDirections

class ExploreGalleriesFragmentDirections private constructor() {
  /**
   * The defaults repeat the factory's defaults, so the destination gets showEndTourDialog false,
   * tourId -1 and isComingFromTour true unless the caller overrides them.
   */
  private data class ActionExploreGalleriesFragmentToStationDetailsGraph(
    val stationId: Int,
    val tourTitle: String,
    val showEndTourDialog: Boolean = false,
    val tourId: Int = -1,
    val isComingFromTour: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_exploreGalleriesFragment_to_station_details_graph

    /**
     * Builds a new Bundle on each call. The keys must match the argument names the destination
     * reads, and stationId is stored under "station_id" rather than under its property name.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("station_id", this.stationId)
        result.putBoolean("showEndTourDialog", this.showEndTourDialog)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isComingFromTour", this.isComingFromTour)
        result.putString("tourTitle", this.tourTitle)
        return result
      }
  }

  companion object {
    fun actionExploreGalleriesFragmentToPOIFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_exploreGalleriesFragment_to_POIFragment)

    fun actionExploreGalleriesFragmentToStationDetailsGraph(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = ActionExploreGalleriesFragmentToStationDetailsGraph(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)

    /**
     * Each global action forwards to TabHomeDirections, so callers can reach every route through
     * this one directions class.
     */
    fun actionGlobalKeypad(): NavDirections = TabHomeDirections.actionGlobalKeypad()

    fun actionGlobalProfile(): NavDirections = TabHomeDirections.actionGlobalProfile()

    fun actionGlobalAroundMe(): NavDirections = TabHomeDirections.actionGlobalAroundMe()

    fun actionGlobalMap(): NavDirections = TabHomeDirections.actionGlobalMap()

    /**
     * Takes the same arguments as actionExploreGalleriesFragmentToStationDetailsGraph but returns
     * TabHomeDirections' global action, so the resulting action id differs.
     */
    fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = TabHomeDirections.actionStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)
  }
}
