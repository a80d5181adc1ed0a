/*
 * Holds the around-me screen's state: render status, a map from each station to a station list,
 * found stations, the filter flag, playback flag and a parsed station.
 */
package com.zallanex.ladguide2.aroundme.mvi

import com.zallanex.ladguide2.RenderState
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import net.garrovan.raptor.RaptorState

data class State(
    val renderState: RenderState,
    var stationMap: Map<NGStation, List<NGStation>>? = null,
    var foundStations: List<NGStation>? = null,
    var showOnlyActiveTourPois: Boolean = false,
    var isPlaying: Boolean = false,
    var parsedStation: NGStation? = null
) : RaptorState
