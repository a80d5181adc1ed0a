/*
 * Holds the render state, the tour fields, the stations and the playing flag as one RaptorState
 * value.
 */
package com.zallanex.ladguide2.tour.mvi

import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.tour.Station
import net.garrovan.raptor.RaptorState

/**
 * Most fields are vars, so changes made in place show in equals and copy; isPlaying is the only
 * field with a default, false.
 */
data class State(
    val renderState: RenderState,
    var tourTitle: String?,
    var tourImagePath: String?,
    var tourSubtitle: String?,
    var tourId: Int?,
    var stations: List<Station>?,
    var isPlaying: Boolean = false,
    val longText: String?,
) : RaptorState
