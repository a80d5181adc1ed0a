/*
 * Inputs the search view model handles: a query to search, a request to play a station within a
 * list, and a pause request.
 */
package com.zallanex.ladguide2.search.mvi

import com.zallanex.ladguide2.tour.Station
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
    data class GetStations(val searchQuery: String) : Action()

    data class StartedPlayer(val stations: List<NGStation>, val station: Station) : Action()

    object PausePlayer : Action()
}
