/*
 * Receives player events: preparation with an optional station, progress ticks in raw and
 * formatted form, completion, play, pause and buffering changes.
 */
package com.zallanex.ladguide2.poi.shared_media_player

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

interface UpdateListener {
    fun onPrepared(station: NGStation? = null)
    fun onTick(currentProgress: Int, formattedProgress: String)
    fun onComplete()
    fun onPlayEvent()
    fun onPauseEvent()
    fun onBuffering(started: Boolean)
}
