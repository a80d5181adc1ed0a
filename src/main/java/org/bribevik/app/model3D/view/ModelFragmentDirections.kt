/*
 * Exposes the model screen's navigation actions by forwarding each call unchanged to
 * TabHomeDirections, where the destinations and argument handling live.
 */
package org.bribevik.app.model3D.view

import androidx.navigation.NavDirections
import com.zallanex.ladguide2.TabHomeDirections

class ModelFragmentDirections private constructor() {
  companion object {
    fun actionGlobalKeypad(): NavDirections = TabHomeDirections.actionGlobalKeypad()

    fun actionGlobalProfile(): NavDirections = TabHomeDirections.actionGlobalProfile()

    fun actionGlobalAroundMe(): NavDirections = TabHomeDirections.actionGlobalAroundMe()

    fun actionGlobalMap(): NavDirections = TabHomeDirections.actionGlobalMap()

    /**
     * Omitted arguments take these defaults before forwarding, so actionStationDetailsFragment(5,
     * "A") passes (5, "A", false, -1, true).
     */
    fun actionStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true
    ): NavDirections = TabHomeDirections.actionStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)
  }
}
