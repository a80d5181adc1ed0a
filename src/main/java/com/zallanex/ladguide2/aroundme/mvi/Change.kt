/*
 * Lists the state changes the around-me screen can go through: loading, a loaded station or a load
 * error, found stations, the POI filter toggle, play and pause, returning from back, and switching
 * between search and around-me views.
 */
package com.zallanex.ladguide2.aroundme.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    object LoadData : Change()
    data class DataLoaded(val station: NGStation) : Change()
    object LoadError : Change()
    data class FoundStations(val foundStations: List<NGStation>) : Change()
    data class ClickedFilter(val showOnlyActiveTourPois: Boolean) : Change()
    object PlayingPlayer : Change()
    object PausedPlayer : Change()
    object ComingFromBack : Change()
    object TransitionToSearchView : Change()
    object TransistionToAroundMeView : Change()
}
