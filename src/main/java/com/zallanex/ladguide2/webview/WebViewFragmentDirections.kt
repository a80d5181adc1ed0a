/*
 * Provides navigation actions for the web view screen by forwarding each call to
 * TabHomeDirections, so the fragment reuses the same global and station-detail actions.
 */
package com.zallanex.ladguide2.webview

import androidx.navigation.NavDirections
import com.zallanex.ladguide2.TabHomeDirections

/**
 * The private constructor blocks instances; only the companion functions are used.
 */
class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionGlobalKeypad(): NavDirections = TabHomeDirections.actionGlobalKeypad()

        fun actionGlobalProfile(): NavDirections = TabHomeDirections.actionGlobalProfile()

        fun actionGlobalAroundMe(): NavDirections = TabHomeDirections.actionGlobalAroundMe()

        fun actionGlobalMap(): NavDirections = TabHomeDirections.actionGlobalMap()

        /**
         * Defaults: no end-tour dialog, tourId -1, coming from a tour.
         */
        fun actionStationDetailsFragment(
            stationId: Int,
            tourTitle: String,
            showEndTourDialog: Boolean = false,
            tourId: Int = -1,
            isComingFromTour: Boolean = true
        ): NavDirections = TabHomeDirections.actionStationDetailsFragment(
            stationId,
            tourTitle,
            showEndTourDialog,
            tourId,
            isComingFromTour
        )
    }
}
