/*
 * Inputs the station details screen dispatches: rating a station by id, pausing or starting the
 * player, and loading a station.
 */
package com.zallanex.ladguide2.station_details.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
    data class Liked(val id: Int) : Action()
    data class Disliked(val id: Int) : Action()
    object PausePlayer : Action()
    object StartedPlayer : Action()
    data class LoadStation(val id: Int) : Action()
}
