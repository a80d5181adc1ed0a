/*
 * Screen state: the render state, a station list that stays null until set, and whether playback
 * is on, false by default.
 */
package com.zallanex.ladguide2.exploregalleries.mvi

import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.tour.Station
import net.garrovan.raptor.RaptorState

data class State(
        val renderState: RenderState,
        var stations: List<Station>?,
        var isPlaying: Boolean = false

) : RaptorState
