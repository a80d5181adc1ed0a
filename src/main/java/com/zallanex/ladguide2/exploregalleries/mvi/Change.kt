/*
 * Outcomes of that flow: loading started or failed, a station list arrived, or the player paused
 * or began playing.
 */
package com.zallanex.ladguide2.exploregalleries.mvi

import com.zallanex.ladguide2.tour.Station
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    object LoadData : Change()
    object LoadError : Change()
    data class DataLoaded(val stations: List<Station>) : Change()
    object PausedPlayer : Change()
    object PlayingPlayer : Change()

}
