/*
 * Supplies the home tab's navigation actions. The companion's functions are the only way to get
 * them, because the private constructor blocks instantiation. Each function returns a
 * NavDirections that a NavController can follow, pairing an action id with an argument Bundle.
 * Four of the actions carry only an id. The station-details action writes its five values into a
 * fresh Bundle on each getArguments call.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class TabHomeDirections private constructor() {
  /**
   * Being private, this class is built only by actionStationDetailsFragment. Equality comes from
   * the data class over all five values.
   */
  private data class ActionStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_stationDetailsFragment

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
    /**
     * ActionOnlyNavDirections holds just the action id and hands out an empty argument Bundle.
     */
    public fun actionGlobalKeypad(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_keypad)

    public fun actionGlobalProfile(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_profile)

    public fun actionGlobalAroundMe(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_around_me)

    public fun actionGlobalMap(): NavDirections = ActionOnlyNavDirections(R.id.action_global_map)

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
