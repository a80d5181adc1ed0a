/*
 * Keypad screen state: the render step for the view and the opened station, or null.
 */
package com.zallanex.ladguide2.keypad.mvi

import com.zallanex.ladguide2.RenderState
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorState

data class State(
    val renderState: RenderState,
    var station: NGStation? = null
) : RaptorState
