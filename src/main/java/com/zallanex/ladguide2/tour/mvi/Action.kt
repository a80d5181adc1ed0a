/*
 * Closed set of RaptorAction inputs; because Action is sealed, a when over it needs no else
 * branch.
 */
package com.zallanex.ladguide2.tour.mvi

import com.zallanex.ladguide2.tour.Station
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
    object LoadData : Action()
    object PausePlayer : Action()
    /**
     * Pairs the NGStation list with one Station, which is a different type.
     */
    data class StartedPlayer(
        val stations: List<NGStation>,
        val station: Station
    ) : Action()

}
