/*
 * Backs the station details screen by turning UI actions into Change values that getReducer folds
 * into State (station, isPlaying, poiStateType). Playback runs over two channels: the shared
 * player calls back through UpdateListener, and commands travel as PlaybackEvent values on
 * playerEventService.playbackLiveData. This view model also observes that LiveData once
 * observePlaybackEvents is called. So Liked, Disliked and the Play posted by StartedPlayer return
 * through onChanged before the favourites service or player is touched. Liked and Disliked are
 * ignored until LoadStation has stored ngStation, and onCleared removes the listener, the observer
 * and the Rx subscriptions.
 */
package com.zallanex.ladguide2.station_details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.mvi.PoiStateType
import com.zallanex.ladguide2.poi.shared_media_player.PlayerSetupData
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.services.FavouriteException
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.mvi.Action
import com.zallanex.ladguide2.station_details.mvi.Change
import com.zallanex.ladguide2.station_details.mvi.State
import com.zallanex.ladguide2.utils.AppEvent
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.garrovan.raptor.RaptorViewModel

import timber.log.Timber

class StationDetailsViewModel(
    private val ngContentManager: NGContentManager,
    val playerEventService: PlayerEventService,
    val player: SharedMediaPlayer,
    private val settingsManager: SettingsManager,
    private val favouritesServiceImpl: FavouritesServiceImpl,
    var isInitialized: Boolean = false
) : RaptorViewModel<Action, Change, State>(State()), Observer<AppEvent<PlaybackEvent?>>, UpdateListener {

    /**
     * One-shot event set to true only by configurePlayer, when the player reports no audio, so the
     * screen can hide the mini player.
     */
    val hideMiniPlayer = MutableLiveData<AppEvent<Boolean>>()

    /**
     * Set on the main thread by the LoadStation subscription. The like, dislike and play paths and
     * onPrepared read it from here, not from State.
     */
    var ngStation: NGStation? = null
    private val disposables = CompositeDisposable()

    init {
        // Registered at construction so player callbacks reach this instance from the start;
        // onCleared removes it again.
        player.addUpdateListener(this)
    }

    override fun processAction(action: Action) {
        when (action) {
            is Action.LoadStation -> {
                // The coroutine only builds the Rx chain. The fetch runs on Schedulers.io and the
                // result arrives on the main thread, so ngStation and dispatch are only touched
                // there.
                viewModelScope.launch(Dispatchers.IO) {
                    // Kept in disposables so that onCleared cancels a fetch that is still pending.
                    disposables.add(ngContentManager.getStation(action.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ station ->
                            ngStation = station
                            loadStation(station)
                        }, {
                            // A failed fetch is only logged; ngStation and State keep their
                            // previous values.
                            Timber.d(it)
                        }))
                }
            }
            is Action.Liked -> {
                if (ngStation != null) {
                    // Not reduced here. The event goes out on the shared LiveData, and onChanged
                    // calls handleLike only while this instance is observing.
                    playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Liked(false, false)))
                }
            }
            is Action.Disliked -> {
                if (ngStation != null) {
                    playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Disliked(false, false)))
                }
            }
            is Action.StartedPlayer -> {
                // When the player is already set up for this station's id, playback resumes
                // through a Play event. Otherwise configurePlayer prepares the player.
                if (player.isPlayerInitialized(ngStation?.id)) {
                    playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(false, ngStation!!.title)))
                } else {
                    configurePlayer(ngStation)
                }
            }
            is Action.PausePlayer -> {
                playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Pause))
            }
        }
    }

    private fun configurePlayer(ngStation: NGStation?) {
        // Stops current playback before initPlayerData. When that reports no audio, the state is
        // paused and the mini player is hidden.
        player.stop()
        player.initPlayerData().let { hasNoAudio ->
            if (hasNoAudio) {
                // PausePlayer posts Pause, which onChanged turns into PausedPlayer plus
                // player.pause().
                dispatch(Action.PausePlayer)
                hideMiniPlayer.postValue(AppEvent(true))
            }
        }
    }

    private fun loadStation(station: NGStation) {
        // References are resolved in the current language before the station enters State, so the
        // UI reads the loaded data.
        station.loadReferences(Statics.CURRENT_LANGUAGE)

        dispatch(Change.LoadStation(station))
    }

    /**
     * Returns the duration of the first audio file in Statics.CURRENT_LANGUAGE, scanning contents
     * and files in order, or null when nothing matches. Example: with contents [video en, audio
     * de] and [audio en] and language en, the second content's audio duration is returned.
     */
    fun getAudioDuration(station: NGStation?): Int? {
        if (station != null) {
            station.contentList.forEach {
                it.fileList.forEach { file ->
                    if (file.isAudio() && Statics.CURRENT_LANGUAGE == file.language)
                        return file.duration
                }
            }
        }
        return null
    }

    /**
     * Same scan as getAudioDuration, but it matches video files.
     */
    fun getVideoDuration(station: NGStation?): Int? {
        if (station != null) {
            station.contentList.forEach {
                it.fileList.forEach { file ->
                    if (file.isVideo() && Statics.CURRENT_LANGUAGE == file.language)
                        return file.duration
                }
            }
        }
        return null
    }

    override fun onChanged(appEvent: AppEvent<PlaybackEvent?>) {
        // Events whose content comes back null from getContentIfNotHandled are skipped entirely.
        appEvent.getContentIfNotHandled()?.let { playerEvent ->
            when (playerEvent) {
                is PlaybackEvent.Play -> {
                    // The screen shows playing only when the player's station has the shown
                    // station's id, and paused when another station is loaded. player.start() runs
                    // in every case, including when either station is null.
                    if (player.playbackStation != null && ngStation != null) {
                        if (player.playbackStation!!.id == ngStation!!.id) {
                            dispatch(Change.PlayingPlayer)
                        } else {
                            dispatch(Change.PausedPlayer)
                        }
                    }
                    player.start()

                }
                is PlaybackEvent.Pause -> {
                    dispatch(Change.PausedPlayer)
                    player.pause()
                }
                is PlaybackEvent.Liked -> {
                    handleLike()
                }
                is PlaybackEvent.Disliked -> {
                    handleDislike()
                }
                else -> {}
            }
        }
    }

    override fun onPrepared(station: NGStation?) {
        // Ignores its station argument and posts Play(true, ...) titled from ngStation; onChanged
        // then updates State and starts the player.
        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(true, ngStation!!.title)))
    }

    fun getTourStations(id: Int): List<NGStation>? {
        return ngContentManager.getTourStations(id)
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {

    }

    override fun onBuffering(started: Boolean) {

    }

    /**
     * AudioEnded is broadcast for other observers; onChanged here drops it in its else branch.
     */
    override fun onComplete() {
        dispatch(Change.PausedPlayer)
        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.AudioEnded))
    }

    override fun onPauseEvent() {
        dispatch(Change.PausedPlayer)
    }

    override fun onPlayEvent() {
        dispatch(Change.PlayingPlayer)
    }

    fun observePlaybackEvents() {
        // observeForever has no lifecycle owner, so the observer stays until
        // stopObservingPlaybackEvents, which onCleared also calls.
        playerEventService.playbackLiveData.observeForever(this)
    }

    fun stopObservingPlaybackEvents() {
        playerEventService.playbackLiveData.removeObserver(this)
    }

    override fun onCleared() {
        stopObservingPlaybackEvents()
        player.removeUpdateListener(this)
        disposables.clear()
        super.onCleared()
    }

    private fun setupMediaPlayer(url: String, contentTitle: String, contentLanguage: String) {
        player.setup(ngStation, PlayerSetupData(url, contentTitle, contentLanguage))
    }

    private fun handleLike() {
        // Without a loaded station the id falls back to 0.
        val id = ngStation?.id ?: 0
        // An already favourited station only updates State. If favouriteStation throws
        // FavouriteException, the error is logged and State keeps its previous poiStateType.
        if (!favouritesServiceImpl.isStationFavourited(id)) {
            try {
                favouritesServiceImpl.favouriteStation(id)
                dispatch(Change.Liked)
            } catch (e: FavouriteException) {
                Timber.d(e)
            }
        } else {
            dispatch(Change.Liked)
        }
    }

    private fun handleDislike() {
        // Mirrors handleLike with the dislike calls, and 0 as the id when no station is loaded.
        val id = ngStation?.id ?: 0
        if (!favouritesServiceImpl.isStationDisliked(id)) {
            try {
                favouritesServiceImpl.dislikeStation(id)
                dispatch(Change.Disliked)
            } catch (e: FavouriteException) {
                Timber.d(e)
            }
        } else {
            dispatch(Change.Disliked)
        }
    }

    fun setPlayingStatus(stationId: Int, showEndTourDialog: Boolean) {
        // While the end-of-tour dialog is shown, State is left untouched.
        if (!showEndTourDialog) {
            // The screen shows playing only if the player's current station has stationId and the
            // player is actually playing.
            if (player.playbackStation != null && stationId == player.playbackStation!!.id && player.isPlaying) {
                dispatch(Change.PlayingPlayer)
            } else {
                dispatch(Change.PausedPlayer)
            }
        }
    }

    /**
     * Each Change rewrites one field through copy. Liked and Disliked overwrite the same
     * poiStateType, so the latest one wins.
     */
    override fun getReducer(): (State, Change) -> State {
        return { state, change ->
            when (change) {
                is Change.LoadStation -> state.copy(station = change.station)
                is Change.PlayingPlayer -> state.copy(isPlaying = true)
                is Change.PausedPlayer -> state.copy(isPlaying = false)
                is Change.Liked -> state.copy(poiStateType = PoiStateType.LIKED)
                is Change.Disliked -> state.copy(poiStateType = PoiStateType.DISLIKED)
            }
        }

    }
}
