/*
 * A closed set of playback and tour signals, so a when over it can be exhaustive. The objects
 * carry no data, while Play, Liked and Disliked carry flags for whoever receives them.
 */
package com.zallanex.ladguide2.poi

sealed class PlaybackEvent {

    object Pause : PlaybackEvent()
    object Idle : PlaybackEvent()
    object StoppedTour : PlaybackEvent()
    object EndTour : PlaybackEvent()
    /**
     * title defaults to null when a caller omits it.
     */
    data class Play(val initialPlay : Boolean, val title : String? = null) : PlaybackEvent()
    data class Liked(val updateMiniPlayer: Boolean,val fromMiniPlayer : Boolean) : PlaybackEvent()
    data class Disliked(val updateMiniPlayer: Boolean,val fromMiniPlayer : Boolean) : PlaybackEvent()
    object AudioPaused : PlaybackEvent()
    object AudioStopped : PlaybackEvent()
    object AudioEnded : PlaybackEvent()

}
