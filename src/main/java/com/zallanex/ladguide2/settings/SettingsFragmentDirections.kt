/*
 * Offers one factory that forwards all five arguments unchanged to TabProfileDirections, keeping
 * the same defaults; the private constructor leaves only this companion call.
 */
package com.zallanex.ladguide2.settings

import androidx.navigation.NavDirections
import com.zallanex.ladguide2.TabProfileDirections

class SettingsFragmentDirections private constructor() {
    companion object {
        fun actionStationDetailsFragment(stationId: Int, tourTitle: String, showEndTourDialog: Boolean = false, tourId: Int = -1, isComingFromTour: Boolean = true): NavDirections =
            TabProfileDirections.actionStationDetailsFragment(stationId, tourTitle, showEndTourDialog, tourId, isComingFromTour)
    }
}
