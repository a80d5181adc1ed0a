/*
 * Immutable mini player state. playbackId stays -1 until a Play event supplies the station id, and
 * every flag starts false.
 */
package com.zallanex.ladguide2.poi.miniplayer.mvi

import net.garrovan.raptor.RaptorState

data class State(
    val title: String? = null,
    val initialPlay: Boolean = false,
    val isPlaying: Boolean = false,
    val isLiked : Boolean = false,
    val endTourClicked: Boolean = false,
    val playbackId : Int = -1,
    val audioEnded: Boolean = false,
    val audioPaused : Boolean = false,
) : RaptorState
