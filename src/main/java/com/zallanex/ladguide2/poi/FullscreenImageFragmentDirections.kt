/*
 * Lists the navigation actions that can be taken from the fullscreen image screen. Each one
 * delegates to PoiGraphDirections, so the destinations and argument handling are defined there.
 * The private constructor leaves the companion functions as the only way to use this class.
 */
package com.zallanex.ladguide2.poi

import androidx.navigation.NavDirections
import com.zallanex.ladguide2.PoiGraphDirections

public class FullscreenImageFragmentDirections private constructor() {
    public companion object {
        public fun actionGlobalModelFragment(): NavDirections =
            PoiGraphDirections.actionGlobalModelFragment()

        public fun actionGlobalTourOverviewFragment(): NavDirections =
            PoiGraphDirections.actionGlobalTourOverviewFragment()

        /**
         * Unless overridden, showEndTourDialog is false, tourId is -1 and isComingFromTour is
         * true. All five values are passed on in the same order.
         */
        public fun actionToStationDetailsFragment(
            stationId: Int,
            tourTitle: String,
            showEndTourDialog: Boolean = false,
            tourId: Int = -1,
            isComingFromTour: Boolean = true
        ): NavDirections =
            PoiGraphDirections.actionToStationDetailsFragment(stationId, tourTitle, showEndTourDialog,
                tourId, isComingFromTour)
    }
}
