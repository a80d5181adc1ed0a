/*
 * Builds NavDirections for navigation away from the keypad screen through a companion object,
 * since the constructor is private. The search action carries no arguments. The POI and
 * station-details actions pass their arguments unchanged to TabKeypadDirections.
 */
package com.zallanex.ladguide2.keypad

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabKeypadDirections

class KeypadFragmentDirections private constructor() {
    companion object {
        fun actionFragmentKeypadToSearchFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragmentKeypad_to_searchFragment)

        /**
         * Defaults mean no tour (-1), the play container shown, and no loading flag. Arguments
         * keep the same order as the TabKeypadDirections call.
         */
        fun actionGlobalPoi(
            stationId: Int,
            tourId: Int = -1,
            hidePlayContainer: Boolean = false,
            isLoading: Boolean = false,
        ): NavDirections = TabKeypadDirections.actionGlobalPoi(
            stationId,
            tourId,
            hidePlayContainer,
            isLoading,
        )

        /**
         * By default this assumes the user comes from a tour (isComingFromTour true) while tourId
         * stays -1.
         */
        fun actionStationDetailsFragment(
            stationId: Int,
            tourTitle: String,
            showEndTourDialog: Boolean = false,
            tourId: Int = -1,
            isComingFromTour: Boolean = true,
        ): NavDirections =
            TabKeypadDirections.actionStationDetailsFragment(
                stationId,
                tourTitle,
                showEndTourDialog,
                tourId,
                isComingFromTour,
            )
    }
}
