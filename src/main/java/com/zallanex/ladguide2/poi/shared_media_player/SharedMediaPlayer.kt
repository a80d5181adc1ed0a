/*
 * Wraps one Android MediaPlayer that plays station audio from a playlist and passes its events on
 * to registered UpdateListener objects. setup builds a fresh player for a station's audio URL and
 * prepares it asynchronously. Once it is prepared, listeners get onPrepared, the playback-tracking
 * ticker starts, and AudioPlayerService is started and bound so it can call back through
 * INotificationCallback. start and pause drive the player and switch a one-second progress ticker
 * and a five-second tracking ticker on and off. Autoplay, the next/previous methods and the
 * notification callbacks all move the same currentStationIndex into playlistStations.
 */
package com.zallanex.ladguide2.poi.shared_media_player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import com.google.android.exoplayer2.util.Log
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.poi.PoiFragment
import com.zallanex.ladguide2.poi.miniplayer.MiniPlayerViewModel
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.TimeUtils
import com.zallanex.ladguide2.utils.getPlayerSetupData
import com.zallanex.ladguide2.utils.hasAudio
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Context is used to set the data source, start, bind and unbind the service, and post toasts.
 */
class SharedMediaPlayer(
    var tracker: ITrackingManager,
    val settingsManager: SettingsManager,
    val context: Context
) : INotificationCallback {

    companion object {
        const val SECOND_IN_MS = 1000.0
        const val MINUTE_IN_MS = 60000.0
        /**
         * A zero initial delay makes the progress ticker send its first tick at once, then one
         * every UPDATE_INTERVAL milliseconds.
         */
        const val UPDATE_DELAY: Long = 0
        const val UPDATE_INTERVAL = 1000L
        const val SECONDS_PER_MIN = 60
    }

    /**
     * Period of the tracking ticker. It also waits this long before its first report, so a playing
     * stretch shorter than five seconds produces no report.
     */
    private val tickerDelay = 5000L

    var player: MediaPlayer? = null
    var playbackStation: NGStation? = null
    /**
     * Last known position in milliseconds, written by each progress tick and by seekToPosition.
     */
    var currentProgress: Int = 0
    /**
     * Holds only stations with audio, as filtered in initNGStationPlayList. endPlaying and
     * deletePlayerData reset it to an empty list rather than null.
     */
    var playlistStations: List<NGStation>? = emptyList()
    /**
     * May be -1 when initNGStationPlayList does not find the current station in the filtered list.
     */
    private var currentStationIndex = 0
    private var tickerChannel: ReceiveChannel<Unit>? = null
    private var matomoTickerChannel: ReceiveChannel<Unit>? = null
    private var tickerJob: Job? = null
    /**
     * While true, the next progress tick sends no onTick and then clears the flag.
     */
    private var skipTick = false
    /**
     * Set in onPrepared and cleared by stop, so isPlayerInitialized stays false between setup and
     * preparation.
     */
    private var isPrepared: Boolean = false
    /**
     * Stops a tick that the loop already took from the channel from reaching listeners after
     * stopProgressUpdate.
     */
    private var tickerCancelled = false
    private var audioPlayerService: AudioPlayerService? = null
    private var isServiceBound = false
    /**
     * The copy-on-write list lets listeners add or remove themselves during a callback without
     * breaking the loop that is notifying them.
     */
    private var updateListeners: MutableList<UpdateListener> = CopyOnWriteArrayList()
    private var contentLanguage: String = ""

    /**
     * Registering this object as the service's listener is what lets the service call the
     * INotificationCallback methods below.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.i("AUDIO_SERVICE:", "Service Connected")
            val binder = service as AudioPlayerService.AudioPlayerBinder
            audioPlayerService = binder.getService()
            audioPlayerService?.setListener(this@SharedMediaPlayer)
            audioPlayerService?.configureNotification(false)
            isServiceBound = true
        }

        // The service reference is kept, but clearing isServiceBound lets the next
        // bindAudioPlayerService bind again.
        override fun onServiceDisconnected(name: ComponentName) {
            Log.i("AUDIO_SERVICE:", "Service Disconnected")
            isServiceBound = false
        }
    }

    /**
     * Called from onPrepared, so each prepared track either starts and binds the service or, if it
     * is already bound, refreshes its notification. From Android 8.0 on, the service is started
     * with startForegroundService.
     */
    private fun bindAudioPlayerService() {
        if (!isServiceBound) {
            Log.i("AUDIO_SERVICE:", "bind Audio Player")
            val intent = Intent(context, AudioPlayerService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else audioPlayerService?.configureNotification(true)
    }

    /**
     * The notification is removed and the foreground state dropped before unbinding. The bound
     * check avoids calling unbindService for a connection that is not registered, which Android
     * rejects with an exception.
     */
    private fun unbindAudioPlayerService() {
        if (isServiceBound) {
            audioPlayerService?.cancelNotification()
            audioPlayerService?.stopForeGround()
            Log.i("AUDIO_SERVICE:", "unbind Audio Player")
            context.unbindService(serviceConnection)
            isServiceBound = false
        }
    }

    /**
     * A null station leaves everything untouched. Otherwise the previous player is released before
     * being replaced, so at most one MediaPlayer is held. prepareAsync returns at once, and buffer
     * tells listeners to show buffering until onPrepared or the error listener ends it.
     * contentLanguage is kept for the tracking reports.
     */
    fun setup(station: NGStation?, playerSetupData: PlayerSetupData) {
        val safeStation = station ?: return
        playbackStation = safeStation
        contentLanguage = playerSetupData.language

        val headers: MutableMap<String, String> = mutableMapOf(
            "x-ms-version" to "2023-08-03"
        )

        player?.release()
        player = MediaPlayer()
        player?.setDataSource(
            context,
            Uri.parse(playerSetupData.audioUrl),
            headers
        )
        setPlayerListeners()
        player?.prepareAsync()
        buffer()
    }

    private fun setPlayerListeners() {
        setOnPreparedListener()
        setOnCompleteListener()

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. The toast is posted to the main looper because a toast needs a
        // looper thread.
        player?.setOnErrorListener { _, _, _ ->
            for (listener in updateListeners.toList()) {
                listener.onBuffering(false)
            }
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, R.string.no_audio_message, Toast.LENGTH_SHORT).show()
            }
            true
        }
    }

    private fun setOnCompleteListener() {
        player?.setOnCompletionListener {
            for (listener in updateListeners.toList()) {
                listener.onComplete()
            }
        }
    }

    /**
     * Listeners receive the station, tracking starts, the service is bound, and only then is
     * isPrepared set.
     */
    private fun setOnPreparedListener() {
        player?.setOnPreparedListener {
            for (listener in updateListeners.toList()) {
                // Comparison stations are played back as their parent station
                val parentStation = playbackStation?.parentStation
                if (parentStation != null && parentStation.type != null &&
                    parentStation.type == StationType.Comparison.value
                ) {
                    parentStation.loadReferences(Statics.CURRENT_LANGUAGE)
                    playbackStation = parentStation
                }
                listener.onPrepared(playbackStation)
            }

            startMatomoTracking()
            bindAudioPlayerService()

            isPrepared = true
        }
    }

    /**
     * The index is advanced before the check. With three stations, index 1 becomes 2 and that
     * station plays; index 2 becomes 3, which is not below the size, so endPlaying clears the
     * playlist.
     */
    fun resumeAutoPlay() {
        if (PoiFragment.isAutPlay) {
            val stations = playlistStations
            if (stations != null) {
                currentStationIndex++
                if (stations.size > currentStationIndex) playNext()
                else endPlaying()
            }
        }
    }

    /**
     * Stops both tickers and resets the playlist, but leaves the player and the service as they
     * are.
     */
    private fun endPlaying() {
        playlistStations = emptyList()
        currentStationIndex = 0
        stopProgressUpdate()
        stopMatomoTracking()
    }

    /**
     * currentStationIndex must be inside the list, because get throws for an index out of range;
     * resumeAutoPlay checks the size and playNextTrack checks hasNext first. If the station has no
     * setup data, a toast is posted and the index stays where it was moved.
     */
    private fun playNext() {
        val station = playlistStations?.get(currentStationIndex)
        station?.let { palyerStation ->
            getPlayerSetupData(palyerStation, settingsManager.downloadMode)?.let {
                setup(palyerStation, it)
            } ?:  run {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.no_audio_message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun playPrevious() {
        if (currentStationIndex > 0) {
            // The index moves back as playNextTrack moves it forward.
            val station = playlistStations?.get(--currentStationIndex)
            station?.let { palyerStation ->
                getPlayerSetupData(palyerStation, settingsManager.downloadMode)?.let {
                    setup(palyerStation, it)
                } ?:  run {
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, R.string.no_audio_message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a current station. Stations without audio are dropped first, so the
     * index refers to the filtered list. indexOfFirst gives -1 when the station is absent, and
     * that -1 is stored.
     */
    fun initNGStationPlayList(playbackStations: List<NGStation>, currentStation: Station? = null) {
        currentStation?.let { station ->
            playlistStations = playbackStations.filter { hasAudio(it) }
            getCurrentStationIndex(station)?.let { currentStationIndex = it }
        }
    }

    private fun getCurrentStationIndex(currentStation: Station): Int? {
        return playlistStations?.indexOfFirst { currentStation.id == it.id }
    }

    /**
     * Returns true when no track was set up: either for an empty list, which shows no toast, or
     * when no setup data is found, which does. A stored index of -1 falls into the no-data branch.
     */
    fun initPlayerData(): Boolean {
        val stations = playlistStations
        var stationNoAudio = true
        if (stations != null && stations.isNotEmpty()) {
            val stationsSize = stations.size
            var stationPlayerData: PlayerSetupData? = null
            if (stationsSize > currentStationIndex && currentStationIndex >= 0) {
                stationPlayerData = getPlayerSetupData(stations[currentStationIndex], settingsManager.downloadMode)
            }
            if (stationPlayerData != null) {
                setup(stations[currentStationIndex], stationPlayerData)
                stationNoAudio = false
            } else {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.no_audio_message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        return stationNoAudio
    }

    /**
     * Tracking is normally already running from onPrepared; startMatomoTracking returns early in
     * that case.
     */
    fun start() {
        player?.start()
        audioPlayerService?.configureNotification(true)
        startProgressUpdate()
        startMatomoTracking()
        GameDialogHostFragment.isPlaying.postValue(Unit)
    }

    /**
     * Cancelling both tickers means no progress ticks or tracking reports are sent while paused.
     */
    fun pause() {
        player?.pause()
        audioPlayerService?.configureNotification(true)
        stopProgressUpdate()
        stopMatomoTracking()
        GameDialogHostFragment.isPlaying.postValue(Unit)
    }

    /**
     * currentProgress is set before seeking, so it shows the target even if seekTo throws, as
     * MediaPlayer does outside a seekable state.
     */
    fun seekToPosition(position: Int) {
        try {
            currentProgress = position
            player?.seekTo(position)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Any earlier ticker is cancelled first, so only one loop feeds listeners. The loop runs on an
     * IO-dispatcher thread, so onTick reaches listeners off the main thread. Cancelling the
     * channel ends consumeEach and, with it, the coroutine.
     */
    private fun startProgressUpdate() {
        stopProgressUpdate()

        tickerCancelled = false
        tickerChannel = ticker(delayMillis = UPDATE_INTERVAL, initialDelayMillis = UPDATE_DELAY)

        tickerJob =
            CoroutineScope(Dispatchers.IO).launch {
                tickerChannel?.consumeEach {
                    player?.apply {
                        currentProgress = currentPosition

                        if (!tickerCancelled && !skipTick) {
                            for (listener in updateListeners.toList()) {
                                listener.onTick(currentProgress, TimeUtils.formatMillis(currentProgress))

                                Timber.d("Audio playback active, progress: $currentProgress")
                            }
                        }
                    }
                    if (skipTick) {
                        skipTick = false
                    }
                }
            }
    }

    /**
     * The station id and English title are captured once here. A new station is therefore reported
     * only after this ticker is stopped and started again. Tracker exceptions are caught so the
     * loop keeps running.
     */
    private fun startMatomoTracking() {
        if (matomoTickerChannel != null) {
            Timber.d("MATOMO tracking already running, no need to restart")
            return
        }

        matomoTickerChannel = ticker(delayMillis = tickerDelay, initialDelayMillis = 5000L)
        val stationId = playbackStation?.id
        val stationName = playbackStation?.getTitleByLanguage("en")

        CoroutineScope(Dispatchers.IO).launch {
            matomoTickerChannel?.consumeEach {
                player?.let { activePlayer ->
                    try {
                        Timber.d("MATOMO USING PLAYER DURATION")
                        tracker.trackAudioPlayback(
                            stationId = stationId.toString(),
                            language = contentLanguage,
                            mediaTitle = stationName ?: "",
                            durationInMilliseconds = (player?.currentPosition) ?: 0,
                            totalTrackLengthInMilliseconds = duration
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                        Timber.e("MATOMO ERROR TRACKING  PROGRESS! $it")
                    }
                }
            }
        }
    }

    private fun stopMatomoTracking() {
        matomoTickerChannel?.cancel()
        matomoTickerChannel = null
    }

    /**
     * tickerCancelled is set before the channel is cancelled, so a tick already received sends no
     * onTick.
     */
    private fun stopProgressUpdate() {
        tickerCancelled = true
        tickerChannel?.cancel()
        tickerChannel = null
    }

    val isPlaying: Boolean get() {
        return player?.isPlaying ?: false
    }

    /**
     * reset returns the player to idle without releasing it; a later setup releases it. Clearing
     * isPrepared makes isPlayerInitialized false.
     */
    fun stop() {
        player?.let {
            Timber.d("************************ STOP")
            isPrepared = false
            it.reset()
        }
        unbindAudioPlayerService()
        stopProgressUpdate()
        stopMatomoTracking()
        contentLanguage = ""
    }

    fun get(): MediaPlayer? {
        return player
    }

    /**
     * After the comparison substitution in onPrepared, the id that matches here is the parent
     * station's id.
     */
    fun isPlayerInitialized(stationId: Int?): Boolean {
        return player != null &&
                playbackStation != null &&
                playbackStation!!.id == stationId &&
                isPrepared
    }

    fun addUpdateListener(updateListener: UpdateListener) {
        updateListeners.add(updateListener)
    }

    fun removeUpdateListener(updateListener: UpdateListener) {
        updateListeners.remove(updateListener)
    }

    /**
     * Keeps the mini player's view model registered while other listeners are dropped.
     */
    fun removeAllUpdateListenersExceptMiniPlayer() {
        updateListeners.removeAll { it !is MiniPlayerViewModel }
    }

    fun buffer() {
        for (listener in updateListeners) {
            listener.onBuffering(true)
        }
    }

    /**
     * Leaves the player, the index and both tickers untouched.
     */
    fun deletePlayerData() {
        playbackStation = null
        playlistStations = emptyList()
    }

    /**
     * With three stations, index 1 gives 2 > 1, which is true; index 2 gives 2 > 2, which is
     * false.
     */
    fun hasNext(): Boolean {
        playlistStations?.let {
            if (it.isNotEmpty() && it.size - 1 > currentStationIndex) return true
        }
        return false
    }

    fun hasPrevious(): Boolean {
        playlistStations?.let {
            if (it.isNotEmpty() && 0 < currentStationIndex) return true
        }
        return false
    }

    /**
     * The index moves before pause and playNext, so playNext loads the following station. The new
     * player's onPrepared restarts tracking and refreshes the notification.
     */
    override fun playNextTrack() {
        if (hasNext()) {
            currentStationIndex++
            pause()
            playNext()
        }
    }

    override fun playPreviousTrack() {
        if (hasPrevious()) {
            pause()
            playPrevious()
        }
    }

    override fun isPlayingNow(): Boolean {
        return isPlaying
    }

    val nextStationId: Int? get() {
        return if (hasNext()) playlistStations?.get(++currentStationIndex)?.id
        else null
    }

    val previousStationId: Int? get() {
        return if (hasPrevious()) playlistStations?.get(--currentStationIndex)?.id
        else null
    }

    fun killService() {
        stop()
        audioPlayerService?.kill()
    }

    /**
     * Chooses by the player's current state, then tells listeners which way it went, so their
     * views match a toggle made through the callback.
     */
    override fun pauseOrResumeAudio() {
        if (isPlaying) {
            pause()
            for (listener in updateListeners) {
                listener.onPauseEvent()
            }
        } else {
            start()
            for (listener in updateListeners) {
                listener.onPlayEvent()
            }
        }
    }

    override val stationName: String get() {
        return playbackStation?.getTitleByLanguage(Statics.CURRENT_LANGUAGE) ?: "Running in background"
    }

    override fun hasNextToPlay(): Boolean {
        return hasNext()
    }

    override fun hasPreviousToPlay(): Boolean {
        return hasPrevious()
    }

    /**
     * Releases the native player only; the field keeps the released instance.
     */
    override fun onAppKilled() {
        player?.release()
    }

    /**
     * Both this and currentPosition read 0 when no player exists.
     */
    val duration: Int get() {
        return player?.duration ?: 0
    }

    val currentPosition: Int get() {
        return player?.currentPosition ?: 0
    }
}
