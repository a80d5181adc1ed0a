/*
 * Results of playback events and player callbacks, which the view model reduces into State.
 * StartedPlayer and PlayingPlayer carry the title and the playing station's id.
 */
package com.zallanex.ladguide2.poi.miniplayer.mvi

import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {

    object Disliked : Change()
    object Liked  : Change()
    data class StartedPlayer (val title: String? = null, val playbackId: Int)  : Change()
    data class PlayingPlayer (val title: String?, val playbackId: Int)  : Change()
    object PausedPlayer  : Change()
    object Resumed : Change()
    object StoppedPlayer : Change()

    object EndTour : Change()
    object CompletedAudio : Change()

}
