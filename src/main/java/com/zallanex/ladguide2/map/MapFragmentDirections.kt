/*
 * Forwards the map screen's station-details navigation to the TabMapDirections action.
 */
package com.zallanex.ladguide2.map

import androidx.navigation.NavDirections
import com.zallanex.ladguide2.TabMapDirections

class MapFragmentDirections private constructor() {
    companion object {
        /**
         * Defaults: isComingFromTour true, showEndTourDialog false, tourId -1; all five arguments
         * pass through unchanged.
         */
        fun actionStationDetailsFragment(
            stationId: Int, tourTitle: String,
            showEndTourDialog: Boolean = false, tourId: Int = -1,
            isComingFromTour: Boolean = true
        ): NavDirections =
            TabMapDirections.actionStationDetailsFragment(
                stationId, tourTitle, showEndTourDialog,
                tourId, isComingFromTour
            )
    }
}
