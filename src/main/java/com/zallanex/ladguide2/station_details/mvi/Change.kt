/*
 * Outcomes the station details flow emits: player playing or paused, a rating recorded without an
 * id, or a loaded station.
 */
package com.zallanex.ladguide2.station_details.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    object PlayingPlayer : Change()
    object PausedPlayer : Change()
    object Liked : Change()
    object Disliked : Change()
    data class LoadStation(val station: NGStation) : Change()
}
