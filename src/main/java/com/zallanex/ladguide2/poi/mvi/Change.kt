/*
 * Lists the results that can change the screen's State as a sealed Change hierarchy. Data classes
 * carry loaded station details or playback progress. Objects carry no data and only mark an event.
 */
package com.zallanex.ladguide2.poi.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    /**
     * duration may be null, but formattedDuration is always required, so a text exists even
     * without a known length.
     */
    data class LoadedStation(
        val station: NGStation,
        val hasAudio: Boolean,
        val duration: Int?,
        val formattedDuration: String
    ) : Change()

    object StartAudio : Change()

    data class ProgressAudio(val currentProgress: Int, val formattedProgress: String) : Change()

    object PauseAudio : Change()

    object CompletedAudio : Change()

    object StartBuffering : Change()

    object EndBuffering : Change()

    object Liked : Change()

    object Disliked : Change()

    object StoppedTour : Change()
}
