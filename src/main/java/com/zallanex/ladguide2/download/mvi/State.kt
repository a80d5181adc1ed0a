/*
 * Immutable screen state. It starts with a null downloadState, zero percentage and zero fileSize
 * until changes fill them in.
 */
package com.zallanex.ladguide2.download.mvi

import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.RenderState
import net.garrovan.raptor.RaptorState

data class State(
    val renderState: RenderState,
    val downloadState: DownloadState? = null,
    val percentage: Int = 0,
    val fileSize: Long = 0L,
) : RaptorState
