/*
 * Builds the directions for one action to the station details destination, packing a station id, a
 * tour title and three flags into a Bundle for the Navigation library. The companion factory is
 * the only way to create it, because both the constructor and the data class are private.
 */
package com.zallanex.ladguide2

import android.os.Bundle

import androidx.navigation.NavDirections

public class TabAroundMeDirections private constructor() {
  private data class ActionStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_stationDetailsFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        // Keys match those read by StationDetailsGraphArgs.fromBundle. isComingFromKeypad is never
        // written, so the reader falls back to false for it.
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
    public fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
    ): NavDirections = ActionStationDetailsFragment(stationId, tourTitle, showEndTourDialog,
        tourId, isComingFromTour)
  }
}
