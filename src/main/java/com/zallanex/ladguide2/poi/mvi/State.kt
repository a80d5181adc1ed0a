/*
 * Holds the point-of-interest screen's full state as one immutable value. Every field has a
 * default, so State() gives the starting value.
 */
package com.zallanex.ladguide2.poi.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorState

/**
 * otherStationId starts at -1, and progress and duration start at 0. All three may also be null.
 */
data class State(
    val poiStateType: PoiStateType = PoiStateType.NONE,
    val isIdle: Boolean? = false,
    val station: NGStation? = null,
    val hasAudio: Boolean = false,
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val progress: Int? = 0,
    val formattedProgress: String? = null,
    val duration: Int? = 0,
    val formattedDuration: String? = null,
    val otherStationId: Int? = -1
) : RaptorState
