/*
 * Supplies the map tab's single navigation action, to station details, through a companion
 * function. The private constructor blocks instantiation. The returned NavDirections writes its
 * five values into a new Bundle each time getArguments runs, so changing that Bundle leaves the
 * action's own values untouched.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import androidx.navigation.NavDirections

class TabMapDirections private constructor() {
  private data class ActionStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_stationDetailsFragment

    /**
     * These keys must match the ones the destination reads; stationId goes under station_id.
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
