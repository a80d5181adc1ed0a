/*
 * Tour overview screen state: how to render it, plus the tours, which stay empty until loaded.
 */
package com.zallanex.ladguide2.touroverview.mvi

import com.zallanex.ladguide2.RenderState
import com.torrivio.ngcontentmanager.data.db.entities.NGTour

import net.garrovan.raptor.RaptorState

data class State(
    val renderState: RenderState,
    val tours: List<NGTour> = emptyList()
) : RaptorState
