/*
 * Builds the navigation directions used from the search screen. The private data class holds the
 * station-details arguments and packs them into a Bundle under fixed keys, paired with the
 * search-to-details action id. Callers can create it only through the companion factory, which
 * returns it as plain NavDirections. The other two factories forward their arguments to
 * TabKeypadDirections unchanged.
 */
package com.zallanex.ladguide2.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabKeypadDirections

class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
    public val isComingFromKeypad: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_search_fragment_to_station_details_fragment

    /**
     * The keys must match the destination's argument names; "station_id" is written in a different
     * style from the rest, so copy keys exactly when adding arguments.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("station_id", this.stationId)
        result.putBoolean("showEndTourDialog", this.showEndTourDialog)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isComingFromTour", this.isComingFromTour)
        result.putString("tourTitle", this.tourTitle)
        result.putBoolean("isComingFromKeypad", this.isComingFromKeypad)
        return result
      }
  }

  public companion object {
    /**
     * The defaults match the data class: no end-tour dialog, tourId -1, isComingFromTour true and
     * not from the keypad; the search screen passes isComingFromTour as false.
     */
    public fun actionSearchFragmentToStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
      isComingFromKeypad: Boolean = false
    ): NavDirections = ActionSearchFragmentToStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour, isComingFromKeypad)

    public fun actionGlobalPoi(
      stationId: Int,
      tourId: Int = -1,
      hidePlayContainer: Boolean = false,
      isLoading: Boolean = false
    ): NavDirections = TabKeypadDirections.actionGlobalPoi(stationId, tourId, hidePlayContainer,
        isLoading)

    public fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = TabKeypadDirections.actionStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)
  }
}
