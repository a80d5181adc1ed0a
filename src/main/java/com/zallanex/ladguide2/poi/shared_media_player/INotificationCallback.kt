/*
 * Lets the notification service forward button taps to the player and read the state its buttons
 * show.
 */
package com.zallanex.ladguide2.poi.shared_media_player

interface INotificationCallback {
    fun playNextTrack()
    fun playPreviousTrack()
    fun pauseOrResumeAudio()
    fun onAppKilled()
    val stationName: String?
    fun isPlayingNow(): Boolean
    fun hasNextToPlay(): Boolean
    fun hasPreviousToPlay(): Boolean
}
