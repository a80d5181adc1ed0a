/*
 * Lists every request the point-of-interest screen can make. The only data these requests carry
 * are ids and a seek position.
 */
package com.zallanex.ladguide2.poi.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction {
    data class LoadPoi(val id: Int): Action()
    data class SeekPlayer(val position: Int): Action()
    data class Liked(val id: Int): Action()
    data class Disliked(val id: Int): Action()
    /**
     * Argument-free requests are singleton objects, so every send shares one instance.
     */
    object StartPlayer: Action()
    object PausePlayer: Action()
    object EndTour: Action()
}
