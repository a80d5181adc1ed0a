/*
 * Reports the app's analytics to a Matomo tracker. Most methods send one screen view or event at
 * once through the shared trackHelper with .with(tracker), while dimension and visit-variable
 * setters only record values on that helper. The current tour title and start time are set by
 * tourStart and cleared by tourStop, so tourStop relies on an earlier tourStart. Audio and video
 * playback are tracked apart, each with its own parameters object and id counter. They are sent
 * through trackMediaEvent as a raw TrackMe, and only when the whole-second position changes.
 */
package com.zallanex.ladguide2.tracking

import android.graphics.Bitmap

import org.matomo.sdk.TrackMe
import org.matomo.sdk.Tracker
import org.matomo.sdk.extra.TrackHelper
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

import timber.log.Timber

class MatomoTrackingManager(
    private val tracker: Tracker
) : ITrackingManager {
    /**
     * One helper serves every call, so dimensions and visit variables set on it stay with it for
     * later sends made through it.
     */
    private val trackHelper: TrackHelper = TrackHelper.track()
    /**
     * Title of the running tour, or null in free mode. tourStart skips a repeat of this title, and
     * tourStop clears it.
     */
    private var selectedTourTitle: String? = null
    /**
     * Set by tourStart and read by tourStop to work out the time spent. It is null outside a tour.
     */
    private var tourStartDate: LocalDateTime? = null
    /**
     * Custom dimension index for the tour. It holds either the tour title or "Free Mode".
     */
    private val tourId: Int = 1
    private val languageId = 1
    private val readabilityId = 2
    /**
     * Last audio and video parameters, which trackMediaEvent changes in place. Their ma_ti and
     * ma_ps decide whether a new media id starts and whether an event is sent.
     */
    private var audioCustomTrackingParameters: MediaCustomTrackingParameters = MediaCustomTrackingParameters()
    private var videoCustomTrackingParameters: MediaCustomTrackingParameters = MediaCustomTrackingParameters()
    /**
     * Counters for each media type. A value of 0 means nothing has played yet, so the first media
     * gets id 1 and each title change takes the next id.
     */
    private var audioMediaId = 0
    private var videoMediaId = 0

    /**
     * The free-mode dimension is put on the helper before setup() issues its download event.
     */
    init {
        tracker.setDispatchInterval(0x3a98L)
        trackHelper.dimension(tourId, "Free Mode")
        setup()
    }

    override fun setup() {
        trackHelper.download().with(tracker)
    }

    override fun screen(name: String) {
        trackHelper.screen(name).with(tracker)
    }

    override fun languageChanged(language: String) {
        // Records a visit-scoped variable on the helper and sends nothing by itself.
        trackHelper.visitVariables(languageId, "Language", language)
    }

    override fun fontSize(size: Float) {
        // Only the exact scales 1, 1.2 and 1.4 map to a label. Any other size leaves the
        // readability dimension as it was, and nothing is sent here.
        if (size == 1f) {
            trackHelper.dimension(readabilityId, "small")
        } else if (size == 1.2f) {
            trackHelper.dimension(readabilityId, "medium")
        } else if (size == 1.4f) {
            trackHelper.dimension(readabilityId, "large")
        }
    }

    override fun search(searchString: String) {
        // Free-text searches and dial-pad codes go to separate event categories, with the value as
        // the action.
        trackHelper.event("search-text", searchString).with(tracker)
    }

    override fun dialPad(stationCode: String) {
        trackHelper.event("search-code", stationCode).with(tracker)
    }

    override fun tourStart(title: String) {
        // A repeated start of the same tour is ignored, so its start time is not reset.
        if (title == selectedTourTitle) {
            return
        }
        selectedTourTitle = title
        // The tour dimension is set before the screen and start event, so later sends through the
        // helper carry this title.
        trackHelper.dimension(tourId, title)
        trackHelper.screen("Tour").title(selectedTourTitle).with(tracker)
        trackHelper.event("Tour '$selectedTourTitle'", "start ").with(tracker)
        tourStartDate = LocalDateTime.now()
    }

    override fun tourReturn() {
        trackHelper.event("Tour", "resume").with(tracker)
    }

    override fun tourStop() {
        // Switches back to free mode before the stop event is sent.
        trackHelper.dimension(tourId, "Free Mode")
        // Elapsed seconds are split into hours, minutes and seconds. For 3725 s this gives 1 hour,
        // 125 s left, 2 minutes and 125 - 120 = 5 seconds, sent as "stopped after 1 hours, 2
        // minutes and 5 seconds".
        val secondsSpentOnTour = ChronoUnit.SECONDS.between(tourStartDate, LocalDateTime.now())
        val hoursSpentOnTour = secondsSpentOnTour / 3600
        val secondsRemaining = secondsSpentOnTour - hoursSpentOnTour * 3600
        val minutesSpentOnTour = secondsRemaining / 60
        val eventValue = "stopped after " + hoursSpentOnTour + " hours, " +
                minutesSpentOnTour + " minutes and " + (secondsRemaining - 60 * minutesSpentOnTour) + " seconds"
        trackHelper.event("Tour", eventValue).with(tracker)
        // Clearing the title lets the next tourStart of the same tour be reported again.
        selectedTourTitle = null
        tourStartDate = null
    }

    override fun webView(url: String) {
        trackHelper.screen("WebView").title(url).with(tracker)
    }

    override fun fullScreenImage(url: String) {
        trackHelper.screen("FullScreenImage").title(url).with(tracker)
    }

    override fun poi(stationName: String) {
        trackHelper.screen("POI").title(stationName).with(tracker)
    }

    override fun trackRatingApp(action: String) {
        trackHelper.event("appRating", action).with(tracker)
    }

    override fun trackVideoPlayback(
            stationId: Int?,
            language: String,
            videoTitle: String,
            durationInMilliseconds: Int,
            totalTrackLengthInMilliseconds: Int
    ) {
        // Negative positions are dropped.
        if (durationInMilliseconds < 0)
            return

        // Integer division truncates, so both 1000 ms and 1999 ms count as 1 second.
        val durationInSeconds = durationInMilliseconds / 1000
        val totalTrackLengthInSeconds = totalTrackLengthInMilliseconds / 1000

        Timber.tag("MATOMO").d("Track generic playback called for $stationId, $videoTitle. Duration in seconds: $durationInSeconds. Total length in seconds: $totalTrackLengthInSeconds")

        // A new media session starts on the first call or whenever the title changes, and a return
        // to an earlier title also gets a fresh id. Its ma_ps is seeded with the current second,
        // so the call that creates it sends nothing. A null stationId shows up as "null" inside
        // ma_re.
        if (videoMediaId == 0 || videoCustomTrackingParameters.ma_ti != videoTitle) {
            videoMediaId++
            videoCustomTrackingParameters = MediaCustomTrackingParameters(
                    ma_id = videoMediaId.toString(),
                    ma_ti = videoTitle,
                    ma_mt = "video",
                    ma_st = durationInSeconds.toString(),
                    ma_ps = durationInSeconds.toString(),
                    ma_le = totalTrackLengthInSeconds.toString(),
                    ma_re = "museum.example/${stationId}/${videoTitle}__${language}__"
            )
        }

        // An event is sent only when the whole-second position differs from the last one recorded.
        // With calls at 500, 1200, 1800 and 2100 ms: 500 creates the session at 0, 1200 sends 1,
        // 1800 is skipped and 2100 sends 2.
        if (durationInSeconds.toString() != videoCustomTrackingParameters.ma_ps) {
            Timber.tag("MATOMO").d("Send media event for mediaID $videoMediaId")
            trackMediaEvent(videoCustomTrackingParameters, durationInSeconds)
        }
    }

    /**
     * Writes the sent second back into the shared parameters object, which is what lets the
     * caller's ma_ps check skip repeats. It then builds all seven fields into one TrackMe
     * directly, rather than through trackHelper, and hands it to the tracker.
     */
    private fun trackMediaEvent(trackingParameters: MediaCustomTrackingParameters, durationInSeconds: Int) {
        trackingParameters.ma_st = durationInSeconds.toString()
        trackingParameters.ma_ps = durationInSeconds.toString()
        val trackVisit = TrackMe()
        trackVisit.set("ma_id", trackingParameters.ma_id)
        trackVisit.set("ma_ti", trackingParameters.ma_ti)
        trackVisit.set("ma_mt", trackingParameters.ma_mt)
        trackVisit.set("ma_st", trackingParameters.ma_st)
        trackVisit.set("ma_ps", trackingParameters.ma_ps)
        trackVisit.set("ma_le", trackingParameters.ma_le)
        trackVisit.set("ma_re", trackingParameters.ma_re)
        tracker.track(trackVisit)
    }

    override fun trackAudioPlayback(
        stationId: String,
        language: String,
        audioTitle: String,
        durationInMilliseconds: Int,
        totalTrackLengthInMilliseconds: Int
    ) {
        // Follows the same rules as trackVideoPlayback but with its own counter and parameters, so
        // audio and video sessions do not affect each other.
        if (durationInMilliseconds < 0)
            return

        val durationInSeconds = durationInMilliseconds / 1000
        val totalTrackLengthInSeconds = totalTrackLengthInMilliseconds / 1000

        if (audioMediaId == 0 || audioCustomTrackingParameters.ma_ti != audioTitle) {
            audioMediaId++
            audioCustomTrackingParameters = MediaCustomTrackingParameters(
                    ma_id = audioMediaId.toString(),
                    ma_ti = audioTitle,
                    ma_mt = "audio",
                    ma_st = durationInSeconds.toString(),
                    ma_ps = durationInSeconds.toString(),
                    ma_le = totalTrackLengthInSeconds.toString(),
                    ma_re = "museum.example/${stationId}/${audioTitle}__${language}__"
            )
        }

        if (durationInSeconds.toString() != audioCustomTrackingParameters.ma_ps) {
            Timber.tag("MATOMO").d("Send audio event for mediaID $audioMediaId")
            trackMediaEvent(audioCustomTrackingParameters, durationInSeconds)
        }
    }

    override fun trackIsRooted(action: String) {
        trackHelper.event("isRooted", action).with(tracker)
    }

    override fun trackContentMode(mode: String) {
        trackHelper.event("content mode", mode).with(tracker)
    }

    override fun trackFavorite(stationName: String) {
        trackHelper.event("favorite", stationName).name("").with(tracker)
    }

    override fun trackunFavorite(stationName: String) {
        trackHelper.event("unfavorite", stationName).with(tracker)
    }

    override fun artScan(status: String, result: String, resource: Bitmap?) {
        // The status is sent as the action and the result as the event name.
        trackHelper.event("ArtScanning Status", status).name(result).with(tracker)
    }

    override fun trackHometile(sectionName: String, tileName: String) {
        // The section is sent as the action and the tile as the event name.
        trackHelper.event("Hometiles Selections", sectionName).name(tileName).with(tracker)
    }

    override fun trackGameOpened(stationName: String) {
        trackHelper.event("Game opened", stationName).with(tracker)
    }

    override fun trackGameStarted(stationName: String) {
        trackHelper.event("Game started", stationName).with(tracker)
    }

    override fun trackGameSkipped(stationName: String) {
        trackHelper.event("Game skipped", stationName).with(tracker)
    }

    override fun trackGameSkippedWhileInGame(stationName: String) {
        trackHelper.event("Game skipped in progress", stationName).with(tracker)
    }

    override fun trackGameDontShowAgain(stationName: String) {
        trackHelper.event("Game do not show again", stationName).with(tracker)
    }

    override fun trackGameAudioPlayed(stationName: String) {
        trackHelper.event("Game audio played", stationName).with(tracker)
    }

    override fun trackGameAHasWrongAnswers(stationName: String, hasWrongAnswers: Boolean) {
        // The outcome becomes part of the category, for example "Game quiz answered - incorrect",
        // with the station as the action.
        val answeredStatus = if (hasWrongAnswers) " - incorrect" else " - correct"
        trackHelper.event("Game quiz answered$answeredStatus", stationName).with(tracker)
    }

    override fun trackIsOpinionProvided(stationName: String) {
        trackHelper.event("Game Opinion Provided", stationName).with(tracker)
    }

    override fun trackShareFeedback(stationName: String) {
        trackHelper.event("Game share feedback", stationName).with(tracker)
    }

    override fun trackNumberOfGamesPerSession(numOfPlayedGamesPerSession: Int) {
        // The game count is sent as the action text.
        trackHelper.event("Game Played Per Session", numOfPlayedGamesPerSession.toString()).with(tracker)
    }

    override fun trackGameCompleted(stationName: String) {
        trackHelper.event("Game completed", stationName).with(tracker)
    }
}
