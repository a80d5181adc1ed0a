/*
 * Holds the profile render state; both station lists stay null until supplied, and isPlaying
 * starts false.
 */
package com.zallanex.ladguide2.profile.mvi

import com.zallanex.ladguide2.RenderState
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorState

data class State(
  val renderState: RenderState,
  val visitedStations: List<NGStation>? = null,
  val favouriteStations: List<NGStation>? = null,
  val isPlaying: Boolean = false,
) : RaptorState
