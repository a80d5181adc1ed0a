/*
 * Holds the preloader's render state; the database flag starts false, and the screens, error and
 * mocked data start null.
 */
package com.zallanex.ladguide2.preloader.mvi

import com.zallanex.ladguide2.HomeMockedData
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.preloader.ScreenData
import net.garrovan.raptor.RaptorState

data class State(
    val renderState: RenderState,
    val DBUpToDate: Boolean = false,
    val screens: ScreenData? = null,
    val error: Throwable? = null,
    val homeMockedData: HomeMockedData? = null
) : RaptorState
