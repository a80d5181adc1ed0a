/*
 * Builds the navigation actions that lead away from the tour slider. One goes to the tour screen
 * and carries tourId, and one goes without arguments to the POI navigation. The global actions
 * delegate to TabHomeDirections. Each method returns a NavDirections, which pairs an action id
 * with an argument Bundle for a NavController to follow.
 */
package com.zallanex.ladguide2.tourSlider

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TabHomeDirections

class TourSliderFragmentDirections private constructor() {
    /**
     * As a data class, two instances with the same tourId are equal. The "tourId" key matches the
     * one TourSliderFragmentArgs reads on the receiving screen.
     */
    private data class ActionTourSliderFragmentToTourFragment(
        val tourId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_tourSliderFragment_to_tourFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("tourId", this.tourId)
                return result
            }
    }

    companion object {
        fun actionTourSliderFragmentToTourFragment(tourId: String): NavDirections =
                ActionTourSliderFragmentToTourFragment(tourId)

        fun actionTourSliderFragmentToPoiNavigation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_tourSliderFragment_to_poiNavigation)

        fun actionGlobalKeypad(): NavDirections = TabHomeDirections.actionGlobalKeypad()

        fun actionGlobalProfile(): NavDirections = TabHomeDirections.actionGlobalProfile()

        fun actionGlobalAroundMe(): NavDirections = TabHomeDirections.actionGlobalAroundMe()

        fun actionGlobalMap(): NavDirections = TabHomeDirections.actionGlobalMap()

        /**
         * The defaults describe a station opened from a tour: no end-tour dialog, a tourId of -1
         * and isComingFromTour set to true. All values are passed through unchanged.
         */
        fun actionStationDetailsFragment(
            stationId: Int,
            tourTitle: String,
            showEndTourDialog: Boolean = false,
            tourId: Int = -1,
            isComingFromTour: Boolean = true
        ): NavDirections = TabHomeDirections.actionStationDetailsFragment(stationId,
                tourTitle, showEndTourDialog, tourId, isComingFromTour)
    }
}
