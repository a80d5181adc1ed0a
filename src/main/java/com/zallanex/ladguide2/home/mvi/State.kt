/*
 * Home-screen state: what to render, plus an optional DownloadState that is null by default.
 */
package com.zallanex.ladguide2.home.mvi

import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.RenderState
import net.garrovan.raptor.RaptorState

data class State(val renderState: RenderState, val downloadState: DownloadState? = null) : RaptorState
