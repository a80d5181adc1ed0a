/*
 * Describes one navigation action to the station details screen and packs its station and tour
 * values into a Bundle. The private data class can only be built through the companion factory,
 * which hands it out as plain NavDirections, so callers see only the action ID and the arguments.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import androidx.navigation.NavDirections

class TabProfileDirections private constructor() {
  private data class ActionStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_stationDetailsFragment

    /**
     * Each call builds a fresh Bundle, and each value sits under exactly the string key written
     * here, so the reading side has to use the same keys.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("station_id", this@ActionStationDetailsFragment.stationId)
        result.putBoolean("showEndTourDialog", this@ActionStationDetailsFragment.showEndTourDialog)
        result.putInt("tourId", this@ActionStationDetailsFragment.tourId)
        result.putBoolean("isComingFromTour", this@ActionStationDetailsFragment.isComingFromTour)
        result.putString("tourTitle", this@ActionStationDetailsFragment.tourTitle)
        return result
      }
  }

  companion object {
    /**
     * Without a tour context, tourId stays -1 and isComingFromTour stays true.
     */
    public fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
    ): NavDirections = ActionStationDetailsFragment(stationId, tourTitle, showEndTourDialog, tourId, isComingFromTour)
  }
}
