/*
 * Holds the map screen's state as a RaptorState: the render state, the stations and their loaded
 * data, an error, the focused station, a scroll flag, a map location and coordinates.
 */
package com.zallanex.ladguide2.map.mvi

import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.map.MapLocation
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorState

/**
 * Only renderState is required; every other field starts as an empty list, null or false.
 */
data class State(
    val renderState: RenderState,
    var stations: List<NGStation> = emptyList(),
    var stationProperties: Change.LoadedStations? = null,
    var throwable: Throwable? = null,
    var focusedStation: NGStation? = null,
    var scrollRecyclerView: Boolean = false,
    var mapLocation: MapLocation? = null,
    var lat: Double? = null,
    var long: Double? = null,
    var cartesianX: Float? = null,
    var cartesianY: Float? = null
) : RaptorState
