/*
 * Supplies the keypad tab's navigation actions through companion functions. Each returns a private
 * NavDirections holding an action id and builds its argument Bundle on demand. One action leads to
 * a point of interest and one to station details. Omitted optional values take the same defaults
 * on both the function and the data class.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import androidx.navigation.NavDirections

class TabKeypadDirections private constructor() {
  private data class ActionGlobalPoi(
    public val stationId: Int,
    public val tourId: Int = -1,
    public val hidePlayContainer: Boolean = false,
    public val isLoading: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_global_poi

    /**
     * Bundle keys do not all match property names. stationId is stored as stationId here but as
     * station_id in the station-details action, and hidePlayContainer is stored as
     * hide_play_container.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("stationId", this.stationId)
        result.putInt("tourId", this.tourId)
        result.putBoolean("hide_play_container", this.hidePlayContainer)
        result.putBoolean("isLoading", this.isLoading)
        return result
      }
  }

  private data class ActionStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_stationDetailsFragment

    /**
     * For example, actionStationDetailsFragment(7, "Old Town") yields station_id 7,
     * showEndTourDialog false, tourId -1, isComingFromTour true and tourTitle "Old Town".
     */
    public override fun getArguments(): Bundle {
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
    public fun actionGlobalPoi(
      stationId: Int,
      tourId: Int = -1,
      hidePlayContainer: Boolean = false,
      isLoading: Boolean = false,
    ): NavDirections = ActionGlobalPoi(stationId, tourId, hidePlayContainer, isLoading)

    public fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
    ): NavDirections = ActionStationDetailsFragment(stationId, tourTitle, showEndTourDialog, tourId,
        isComingFromTour)
  }
}
