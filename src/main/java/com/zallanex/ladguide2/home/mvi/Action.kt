/*
 * Home-screen actions for the raptor flow: starting, finishing or failing a load, loading stations
 * by id, and a player started for one station.
 */
package com.zallanex.ladguide2.home.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorAction

sealed class Action: RaptorAction {
    object LoadData: Action()
    object LoadError: Action()
    data class LoadStations(val ids: List<String?>, val withNavigation: Boolean, val selectedStationId: String): Action()
    object DataLoaded: Action()
    data class StartedPlayer(val ngStation: NGStation): Action()
}
