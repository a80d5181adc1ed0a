/*
 * Drives a point-of-interest screen: actions from the view load a station or control the shared
 * player, and playback events coming back through playerEventService's live data become Changes
 * that the reducer folds into State. Playback is indirect: most player actions post a
 * PlaybackEvent, and onChanged, once registered by observePlaybackEvents, reacts by driving the
 * player and dispatching. poiStation and hasAudio are set by loadStation and read by later
 * actions, so LoadPoi has to complete before StartPlayer can set up audio. Each
 * observePlaybackEvents call needs a matching stopObservingPlaybackEvents, which onCleared also
 * calls.
 */
package com.zallanex.ladguide2.poi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.zallanex.ladguide2.poi.mvi.Action
import com.zallanex.ladguide2.poi.mvi.Change
import com.zallanex.ladguide2.poi.mvi.PoiStateType
import com.zallanex.ladguide2.poi.mvi.State
import com.zallanex.ladguide2.poi.shared_media_player.PlayerSetupData
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.services.FavouriteException
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.TimeUtils
import com.zallanex.ladguide2.utils.getAudioUrl
import com.zallanex.ladguide2.utils.getFirstAudioContentAndFile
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

/**
 * Posts to playbackLiveData and also observes it, so this instance hears its own events as well as
 * those of other screens; the starting state is a loading one.
 */
class PoiViewModel
constructor(
    private val ngContentManager: NGContentManager,
    val player: SharedMediaPlayer,
    private val playerEventService: PlayerEventService,
    private val favouritesServiceImpl: FavouritesServiceImpl,
    private val settingsManager: SettingsManager,
    private val tracker: ITrackingManager
) : RaptorViewModel<Action, Change, State>(State(isLoading = true)),
    Observer<AppEvent<PlaybackEvent>> {
    val TAG = "PoiViewModel"
    // Set only by loadStation and null until then; the player, like, dislike and Play handling
    // compare its id with player.playbackStation to tell whether this screen shows the station
    // being played.
    var poiStation: NGStation? = null
    private val disposables = CompositeDisposable()
    // Copy of the loaded station's audio flag for StartPlayer; while it is false, StartPlayer does
    // nothing unless the player is already initialized for this station.
    var hasAudio: Boolean = false
    var duration: Int? = 0

    // Each branch copies the previous State and sets poiStateType, so the view can tell which
    // change produced the state; fields a branch does not name keep their earlier values.
    override fun getReducer() = { state: State, change: Change ->
        when (change) {
            is Change.LoadedStation -> {
                state.copy(
                    poiStateType = PoiStateType.STATION_LOADED,
                    isLoading = false,
                    station = change.station,
                    hasAudio = change.hasAudio,
                    duration = change.duration,
                    formattedDuration = change.formattedDuration
                )
            }
            is Change.StartAudio -> {
                state.copy(
                    poiStateType = PoiStateType.AUDIO,
                    isLoading = false,
                    station = null,
                    hasAudio = true,
                    isPlaying = true
                )
            }
            is Change.PauseAudio -> {
                state.copy(
                    poiStateType = PoiStateType.AUDIO,
                    isLoading = false,
                    station = null,
                    hasAudio = true,
                    isPlaying = false
                )
            }
            is Change.ProgressAudio -> {
                // Every progress tick also sets isPlaying to true, and it leaves station, duration
                // and hasAudio unchanged.
                state.copy(
                    poiStateType = PoiStateType.PROGRESS,
                    isPlaying = true,
                    progress = change.currentProgress,
                    formattedProgress = change.formattedProgress
                )
            }
            is Change.CompletedAudio -> {
                state.copy(
                    poiStateType = PoiStateType.AUDIO_COMPLETED,
                    isPlaying = false
                )
            }
            is Change.Liked -> {
                state.copy(
                    poiStateType = PoiStateType.LIKED
                )
            }
            is Change.Disliked -> {
                state.copy(
                    poiStateType = PoiStateType.DISLIKED
                )
            }
            is Change.StartBuffering -> {
                state.copy(
                    poiStateType = PoiStateType.AUDIO_START_BUFFERING
                )
            }
            is Change.EndBuffering -> {
                state.copy(
                    poiStateType = PoiStateType.AUDIO_END_BUFFERING
                )
            }
            is Change.StoppedTour -> {
                // Zeroes progress and duration and sets both strings to "00:00"; station and
                // hasAudio keep their values.
                state.copy(
                    poiStateType = PoiStateType.TOUR_STOPPED,
                    isPlaying = false,
                    progress = 0,
                    formattedProgress = "00:00",
                    duration = 0,
                    formattedDuration = "00:00"
                )
            }
        }
    }

    override fun processAction(action: Action) {
        when (action) {
            is Action.LoadPoi -> {
                // The Rx chain chooses its own threads, so loadStation runs on the main thread. On
                // error the failure is only logged, and the state stays at isLoading = true. A
                // station the player gave this sheet meanwhile (onPrepared) is newer and is kept.
                viewModelScope.launch(Dispatchers.IO) {
                    disposables.add(ngContentManager.getStation(action.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loadStation(poiStation ?: it)

                        }, {
                            Timber.d(it)
                        }))
                }
            }
            is Action.StartPlayer -> {
                // An initialized player is resumed through a Play event instead of being prepared
                // again, and onChanged then calls player.start().
                if (player.isPlayerInitialized(poiStation?.id)) {
                    playerEventService.playbackLiveData.postValue(
                        AppEvent(
                            PlaybackEvent.Play(
                                initialPlay = false,
                                title = poiStation!!.title
                            )
                        )
                    )
                } else {
                    if (hasAudio) {
                        // The pair holds the content (first) and its file (second); the URL
                        // depends on the user's download mode, and an empty URL means nothing is
                        // played and nothing is dispatched.
                        val result = getFirstAudioContentAndFile(poiStation)
                        if (result != null) {
                            val audioUrl = getAudioUrl(
                                result.first,
                                settingsManager.downloadMode
                            )
                            if (audioUrl.isNotEmpty()) {
                                Timber.d("START PLAYER, STOP IT FIRST....")
                                // The previous source is stopped before the new one is set up,
                                // because the player is shared with other screens.
                                player.stop()
                                Timber.d("... THEN SETUP MEDIA PLAYER ....")
                                setupMediaPlayer(
                                    audioUrl,
                                    result.first.getTitle("en") ?: "no_lang",
                                    result.second.language
                                )

                            }
                        }
                    }
                }
            }
            is Action.PausePlayer -> {
                playerEventService.playbackLiveData.postValue(
                    AppEvent(PlaybackEvent.Pause)
                )
            }
            is Action.SeekPlayer -> {
                // Seeking goes straight to the player, with no event and no state change.
                player.seekToPosition(action.position)
            }
            is Action.Liked -> {
                // The first flag is true only when this screen shows the station the player holds,
                // and the second is false here. Example: showing id 7 while 7 plays gives
                // Liked(true, false); showing 7 while 9 plays, or with nothing loaded, gives
                // Liked(false, false).
                val event = if (poiStation != null && player.playbackStation != null) {
                    if (poiStation!!.id == player.playbackStation!!.id) {
                        PlaybackEvent.Liked(true, false)
                    } else {
                        PlaybackEvent.Liked(false, false)
                    }
                } else {
                    PlaybackEvent.Liked(false, false)
                }
                playerEventService.playbackLiveData.postValue(AppEvent(event))
            }
            is Action.Disliked -> {
                // Same decision as Liked, for dislikes.
                val event = if (poiStation != null && player.playbackStation != null) {
                    if (poiStation!!.id == player.playbackStation!!.id) {
                        PlaybackEvent.Disliked(true, false)
                    } else {
                        PlaybackEvent.Disliked(false, false)
                    }
                } else {
                    PlaybackEvent.Disliked(false, false)
                }
                playerEventService.playbackLiveData.postValue(AppEvent(event))
            }
            is Action.EndTour -> {
                // Stops the player directly, then posts Idle, which onChanged only logs.
                player.stop()
                playerEventService.playbackLiveData.postValue(
                    AppEvent(PlaybackEvent.Idle)
                )
            }
        }
    }

    // Called on the main thread from LoadPoi. poiStation and hasAudio are set before the dispatch,
    // so actions the new state triggers see this station. duration is null when no audio file
    // matches the current language, and that null reaches both the state and formatMillis.
    fun loadStation(station: NGStation) {
        trackStation(station)
        station.loadReferences(Statics.CURRENT_LANGUAGE)
        poiStation = station
        // The package-qualified name picks the utility function, not the hasAudio property.
        hasAudio = com.zallanex.ladguide2.utils.hasAudio(station)
        // This local duration, not the duration property, is what reaches the state.
        val duration = getAudioDuration(station)
        dispatch(
            Change.LoadedStation(
                station = station,
                hasAudio = hasAudio,
                duration = duration,
                formattedDuration = TimeUtils.formatMillis(duration)
            )
        )
    }

    // Example: a station titled "Lobby" whose parent is a gallery titled "Hall" is reported as
    // "Lobby__Gallery_Hall"; with no parent, a parent of another type, or a blank gallery title,
    // it is "Lobby__Gallery_none".
    private fun trackStation(station: NGStation) {
        val poiTitle = station.getTitleByLanguage("en")
        val gallery = station.getParentStation()
        if (gallery != null && gallery.getType() == StationType.Gallery.value) {
            val galleryTitle = gallery.getTitleByLanguage("en")
            if (!galleryTitle.isNullOrBlank()) {
                tracker.poi("${poiTitle}__Gallery_${gallery.getTitleByLanguage("en")}")
                return
            }
        }
        tracker.poi("${poiTitle}__Gallery_none")
    }

    // Scans contents and then their files in order and returns the duration of the first audio
    // file whose language equals the current app language; a null station or no match gives null.
    private fun getAudioDuration(station: NGStation?): Int? {
        station?.let {
            for (content in it.contentList) {
                for (file in content.getFileList()) {
                    if (file.isAudio && Statics.CURRENT_LANGUAGE == file.getLanguage()) {
                        return file.getDuration()
                    }
                }
            }
        }
        return null
    }

    // Hands the player the station shown here together with the chosen file's URL, title and
    // language.
    private fun setupMediaPlayer(url: String, contentTitle: String, contentLanguage: String) {
        player.setup(
            station = poiStation,
            playerSetupData = PlayerSetupData(
                audioUrl = url,
                title = contentTitle,
                language = contentLanguage
            )
        )
    }

    // Runs for every event posted to playbackLiveData, this view model's own included, and it is
    // the place where playback actually starts and pauses.
    override fun onChanged(appEvent: AppEvent<PlaybackEvent>) {
        val event = appEvent.peekContent()
        when (event) {
            is PlaybackEvent.Play -> {
                // Only the screen showing the playing station switches to playing, 200 ms later on
                // the main looper; player.start() runs whichever station is shown.
                if (player.playbackStation != null && poiStation != null && player.playbackStation!!.id == poiStation!!.id) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            dispatch(Change.StartAudio)
                        },
                        200
                    )
                }
                player.start()
            }
            is PlaybackEvent.Pause -> {
                // Every observing screen dispatches PauseAudio, whether or not it shows the
                // playing station.
                dispatch(Change.PauseAudio)
                player.pause()
            }
            // Every resumed POI screen hears the event: updateMiniPlayer tells whether the
            // station liked is the playing one, so only the screen showing that station acts (as
            // MiniPlayerViewModel does), not the mini player for a station liked elsewhere.
            is PlaybackEvent.Liked -> {
                if (event.fromMiniPlayer || event.updateMiniPlayer == isShowingPlaybackStation()) handlePoiLike(event.fromMiniPlayer)
            }
            is PlaybackEvent.Disliked -> {
                if (event.fromMiniPlayer || event.updateMiniPlayer == isShowingPlaybackStation()) handlePoiDislike(event.fromMiniPlayer)
            }
            is PlaybackEvent.Idle -> {
                Timber.d("Playback event, idling.")
            }
            is PlaybackEvent.StoppedTour -> {
                Timber.d("Reset the audio progress bar and state")
                dispatch(Change.StoppedTour)
            }
            else -> {}
        }
    }

    private fun isShowingPlaybackStation() =
        poiStation != null && poiStation?.id == player.playbackStation?.id

    // stationToUpdate decides whether this screen's state changes. From this screen the id is
    // poiStation's, or 0 if none. From the mini player the id is the playing station's, and the
    // state changes only if this screen shows it; if either station is missing, id 0 is passed on
    // and nothing is dispatched. A station already favourited still dispatches Liked so the view
    // catches up. A FavouriteException is logged, and the state does not change.
    private fun handlePoiLike(fromMiniPlayer: Boolean) {
        // Determine the id and whether the favourite has to update the UI
        var stationToUpdate = true
        val stationId = if (fromMiniPlayer) {
            if (player.playbackStation != null && poiStation != null) {
                stationToUpdate = player.playbackStation!!.id == poiStation!!.id
                player.playbackStation!!.id
            } else {
                stationToUpdate = false
                0
            }
        } else {
            poiStation?.id ?: 0
        }
        if (!favouritesServiceImpl.isStationFavourited(stationId)) {
            try {
                favouritesServiceImpl.favouriteStation(stationId)
                if (stationToUpdate) {
                    dispatch(Change.Liked)
                }
            } catch (ex: FavouriteException) {
                Timber.d(ex)
            }
        } else if (stationToUpdate) {
            dispatch(Change.Liked)
        }
    }

    // Same steps as handlePoiLike, using the dislike checks and Change.Disliked.
    private fun handlePoiDislike(fromMiniPlayer: Boolean) {
        // Determine the id and whether the favourite has to update the UI
        var stationToUpdate = true
        val stationId = if (fromMiniPlayer) {
            if (player.playbackStation != null && poiStation != null) {
                stationToUpdate = player.playbackStation!!.id == poiStation!!.id
                player.playbackStation!!.id
            } else {
                stationToUpdate = false
                0
            }
        } else {
            poiStation?.id ?: 0
        }
        if (!favouritesServiceImpl.isStationDisliked(stationId)) {
            try {
                favouritesServiceImpl.dislikeStation(stationId)
                if (stationToUpdate) {
                    dispatch(Change.Disliked)
                }
            } catch (ex: FavouriteException) {
                Timber.d(ex)
            }
        } else if (stationToUpdate) {
            dispatch(Change.Disliked)
        }
    }

    // Delegates to the shared player; no state is dispatched.
    fun resumeAutoPlay() {
        player.resumeAutoPlay()
    }

    // The observer is removed first, since observeForever keeps this instance registered past the
    // screen's lifecycle; clearing the disposables then cancels any pending station load.
    override fun onCleared() {
        stopObservingPlaybackEvents()
        disposables.clear()
        super.onCleared()
    }

    // Subscribe to receive playback events
    fun observePlaybackEvents() {
        // observeForever ignores lifecycles, so stopObservingPlaybackEvents or onCleared has to
        // undo each call.
        playerEventService.playbackLiveData.observeForever(this)
    }

    // Stop receiving playback events
    fun stopObservingPlaybackEvents() {
        playerEventService.playbackLiveData.removeObserver(this)
    }
}
