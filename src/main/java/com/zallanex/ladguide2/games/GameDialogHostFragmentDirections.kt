/*
 * Navigation directions for the game dialog; each one hands off to the same-named action in
 * PoiGraphDirections, so routes from here match those of the POI graph.
 */
package com.zallanex.ladguide2.games

import androidx.navigation.NavDirections
import com.zallanex.ladguide2.PoiGraphDirections

public class GameDialogHostFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalModelFragment(): NavDirections =
        PoiGraphDirections.actionGlobalModelFragment()

    public fun actionGlobalTourOverviewFragment(): NavDirections =
        PoiGraphDirections.actionGlobalTourOverviewFragment()

    /**
     * Only stationId and tourTitle are required; for example, a call with just those passes false,
     * -1 and true for the other arguments.
     */
    public fun actionToStationDetailsFragment(
        stationId: Int,
        tourTitle: String,
        showEndTourDialog: Boolean = false,
        tourId: Int = -1,
        isComingFromTour: Boolean = true,
    ): NavDirections = PoiGraphDirections.actionToStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)
  }
}
