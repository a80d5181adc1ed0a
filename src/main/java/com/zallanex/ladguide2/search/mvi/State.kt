/*
 * Search state for the RaptorState contract: Data, a SearchStatus defaulting to None, and a
 * mutable isPlaying flag.
 */
package com.zallanex.ladguide2.search.mvi

import net.garrovan.raptor.RaptorState

data class State(
    val data: Data = Data(),
    val searchStatus: SearchStatus = SearchStatus.None,
    var isPlaying: Boolean = false
) : RaptorState
