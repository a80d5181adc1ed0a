package com.zallanex.ladguide2.search.mvi

import com.zallanex.ladguide2.tour.Station
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    object Loading : Change()

    /**
     * @param navigateDirectToDetails to check if we need to navigate directly to the detail page or not
     */
    data class StationsLoaded(
        val stations: List<Station>,
        val navigateDirectToDetails: Boolean = false
    ) : Change()

    /**
     * message carries a throwable's text and resourceId a string resource. Either may be null.
     */
    data class LoadError(
        val message: String? = null,
        val resourceId: Int? = null,
    ) : Change()

    object PlayingPlayer : Change()

    object PausedPlayer : Change()

    /**
     * Sent once the screen has navigated, so the direct-to-details flag does not fire again.
     */
    object NavigationIsDone: Change()
}
