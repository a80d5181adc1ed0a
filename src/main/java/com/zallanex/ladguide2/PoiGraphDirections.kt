/*
 * Builds the navigation directions for one graph: two global actions that carry no arguments, and
 * one action to the station details destination that packs a station id, a tour title and three
 * flags into a Bundle. Callers use the companion factory functions, because the private
 * constructor and private data class stop other code from creating instances directly. The
 * Navigation library reads the action id and the Bundle from the returned NavDirections.
 */
package com.zallanex.ladguide2

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class PoiGraphDirections private constructor() {
  private data class ActionToStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_stationDetailsFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        // The keys written here must match the ones StationDetailsGraphArgs.fromBundle reads, and
        // stationId goes under "station_id" rather than its property name. isComingFromKeypad is
        // not written, so it reads back as false.
        val result = Bundle()
        result.putInt("station_id", this.stationId)
        result.putBoolean("showEndTourDialog", this.showEndTourDialog)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isComingFromTour", this.isComingFromTour)
        result.putString("tourTitle", this.tourTitle)
        return result
      }
  }

  public companion object {
    public fun actionGlobalModelFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_modelFragment)

    public fun actionGlobalTourOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_tourOverviewFragment)

    public fun actionToStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
    ): NavDirections = ActionToStationDetailsFragment(stationId, tourTitle, showEndTourDialog,
        tourId, isComingFromTour)
  }
}
