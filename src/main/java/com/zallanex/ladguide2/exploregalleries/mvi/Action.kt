/*
 * Actions for the explore-galleries flow: load data, pause the player, or start it with a station
 * list and one chosen station.
 */
package com.zallanex.ladguide2.exploregalleries.mvi

import com.zallanex.ladguide2.tour.Station
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {

    data class StartedPlayer(
            val stations: List<NGStation>,
            val station: Station
    ) : Action()

    object LoadData : Action()

    object PausePlayer : Action()
}
