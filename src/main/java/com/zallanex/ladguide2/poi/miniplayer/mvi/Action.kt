/*
 * Commands the mini player sends to processAction. Each one posts a playback event, and some also
 * control the player.
 */
package com.zallanex.ladguide2.poi.miniplayer.mvi

import net.garrovan.raptor.RaptorAction

sealed class Action : RaptorAction  {

    object Dislike : Action()
    object Like : Action()
    object PausePlayer : Action()
    object StartedPlayer : Action()
    object StopPlayer : Action()
    object EndTour : Action()
}
