/*
 * Declares the analytics calls the app makes for screens, language and font settings, searches,
 * tours, media playback, favourites, art scanning, home tiles and a game. Each method reports one
 * user action or setting. An implementation such as MatomoTrackingManager decides how each call is
 * sent and what state it keeps between calls.
 */
package com.zallanex.ladguide2.tracking

import android.graphics.Bitmap

interface ITrackingManager {
    fun setup()
    fun screen(name: String)
    fun languageChanged(language: String)
    fun fontSize(size: Float)

    fun search(searchString: String)
    fun dialPad(stationCode: String)

    /**
     * Tour lifecycle: a start with its title, then a return or a stop.
     */
    fun tourStart(title: String)
    fun tourReturn()
    fun tourStop()

    fun webView(url: String)
    fun poi(title: String)
    fun fullScreenImage(url: String)

    fun trackRatingApp(action: String)
    fun trackIsRooted(action: String)
    fun trackContentMode(mode: String)
    fun trackFavorite(stationName: String)
    fun trackunFavorite(stationName: String)
    fun artScan(status: String, result: String, resource: Bitmap?)
    fun trackHometile(sectionName: String, tileName: String)
    /**
     * Playback positions and lengths are in milliseconds. The video station id is a nullable Int,
     * while the audio one is a String.
     */
    fun trackVideoPlayback(
        stationId: Int?,
        language: String,
        mediaTitle: String,
        durationInMilliseconds: Int,
        totalTrackLengthInMilliseconds: Int
    )
    fun trackAudioPlayback(
        stationId: String,
        language: String,
        mediaTitle: String,
        durationInMilliseconds: Int,
        totalTrackLengthInMilliseconds: Int
    )

    fun trackGameOpened(stationName: String)
    fun trackGameStarted(stationName: String)
    fun trackGameSkipped(stationName: String)
    fun trackGameSkippedWhileInGame(stationName: String)
    fun trackGameDontShowAgain(stationName: String)
    fun trackGameAudioPlayed(stationName: String)
    fun trackGameAHasWrongAnswers(stationName: String, hasWrongAnswers: Boolean)
    fun trackIsOpinionProvided(stationName: String)
    fun trackShareFeedback(stationName: String)
    fun trackNumberOfGamesPerSession(numOfPlayedGamesPerSession: Int)
    fun trackGameCompleted(stationName: String)
}
