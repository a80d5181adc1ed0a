/*
 * Builds the navigation actions that leave the tour overview screen. Each companion factory
 * returns a NavDirections whose action id picks the route and whose Bundle carries the arguments.
 * The tour and slider actions pass a String tourId. The station details action packs a station id,
 * a title and three flags. The global actions are delegated unchanged to TabHomeDirections.
 */
package com.zallanex.ladguide2.touroverview

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabHomeDirections

/**
 * The private constructor leaves the companion factories as the only way to get these objects.
 */
class TourOverviewFragmentDirections private constructor() {
  private data class ActionTourOverviewFragmentToTourFragment(
    val tourId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_tourOverviewFragment_to_tourFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Bundle arguments are looked up by exact key, so "tourId" must match what the destination
        // reads.
        result.putString("tourId", this.tourId)
        return result
      }
  }

  private data class ActionTourOverviewFragmentToTourSliderFragment(
    val tourId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_tourOverviewFragment_to_tourSliderFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("tourId", this.tourId)
        return result
      }
  }

  private data class ActionTourOverviewFragmentToStationDetailsGraph(
    val stationId: Int,
    val tourTitle: String,
    val showEndTourDialog: Boolean = false,
    val tourId: Int = -1,
    val isComingFromTour: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_tourOverviewFragment_to_stationDetailsGraph

    override fun getArguments(): Bundle {
        // All five values are always written, defaults included, so the destination sees every
        // key.
        val result = Bundle()
        // The key is "station_id", not the property name stationId.
        result.putInt("station_id", this.stationId)
        result.putBoolean("showEndTourDialog", this.showEndTourDialog)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isComingFromTour", this.isComingFromTour)
        result.putString("tourTitle", this.tourTitle)
        return result
      }
  }

  companion object {
    fun actionTourOverviewFragmentToTourFragment(tourId: String): NavDirections =
        ActionTourOverviewFragmentToTourFragment(tourId)

    /**
     * Needs no arguments, so an ActionOnlyNavDirections holding only the action id is enough.
     */
    fun actionTourOverviewFragmentToPoiNavigation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tourOverviewFragment_to_poiNavigation)

    fun actionTourOverviewFragmentToTourSliderFragment(tourId: String): NavDirections =
        ActionTourOverviewFragmentToTourSliderFragment(tourId)

    fun actionTourOverviewFragmentToStationDetailsGraph(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = ActionTourOverviewFragmentToStationDetailsGraph(
        stationId, tourTitle, showEndTourDialog, tourId, isComingFromTour)

    fun actionGlobalKeypad(): NavDirections = TabHomeDirections.actionGlobalKeypad()

    fun actionGlobalProfile(): NavDirections = TabHomeDirections.actionGlobalProfile()

    fun actionGlobalAroundMe(): NavDirections = TabHomeDirections.actionGlobalAroundMe()

    fun actionGlobalMap(): NavDirections = TabHomeDirections.actionGlobalMap()

    /**
     * Takes the same parameters and defaults as the local station details action, but
     * TabHomeDirections builds it.
     */
    fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = TabHomeDirections.actionStationDetailsFragment(
        stationId, tourTitle, showEndTourDialog, tourId, isComingFromTour)
  }
}
