/*
 * Sealed set of RaptorChange results covering loading, loaded data, a load error, and the player
 * playing or pausing.
 */
package com.zallanex.ladguide2.tour.mvi

import com.zallanex.ladguide2.tour.Station
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    object LoadData : Change()
    /**
     * Only subTitle, imagePath and longText may be null here.
     */
    data class DataLoaded(
        val title: String,
        val stations: List<Station>,
        val tourId: Int,
        val subTitle: String?,
        val imagePath: String?,
        val longText: String?
    ) : Change()

    object LoadError : Change()
    object PlayingPlayer : Change()
    object PausedPlayer : Change()
}
