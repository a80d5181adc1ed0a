/*
 * Drives a tour screen as an MVI view model: actions enter through processAction, loading code
 * emits Changes through dispatch, and getReducer folds each Change into an immutable State.
 * Loading a tour fetches it from the content manager, reports the tour start to tracking, loads
 * its references in the current language and publishes its stations grouped parent-first. A player
 * action either resumes an already initialized player through the playback event LiveData, or
 * rebuilds the shared player's playlist, pauses it and asks the UI to hide the mini player. Motion
 * layout values are held in plain fields so the view can restore them.
 */
package com.zallanex.ladguide2.tour

import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.mvi.Action
import com.zallanex.ladguide2.tour.mvi.Change
import com.zallanex.ladguide2.tour.mvi.State
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.torrivio.ngcontentmanager.data.db.entities.NGTour
import com.torrivio.ngcontentmanager.data.db.enums.StationSearchFilter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.garrovan.raptor.RaptorViewModel
import timber.log.Timber

/**
 * Starts in the idle render state with an empty title and every other field null, so the view must
 * handle nulls until DataLoaded arrives.
 */
class TourViewModel(
    val contentManager: NGContentManager,
    val settingsManager: SettingsManager,
    val tourStatusService: TourStatusService,
    val playerEventService: PlayerEventService,
    val player: SharedMediaPlayer,
    val tracker: ITrackingManager
) :
    RaptorViewModel<Action, Change, State>(
        State(
            renderState = RenderState.idle,
            tourTitle = "",
            tourImagePath = null,
            tourSubtitle = null,
            tourId = null,
            stations = null,
            longText = null
        )
    ) {

    /**
     * Assigned only in configureTour; loadTour reads it with a non-null assertion right after
     * calling configureTour, so that order must hold.
     */
    private var loadedTour: NGTour? = null

    /**
     * These stay null until saveState is first called.
     */
    var motionLayoutEndState: Int? = null
    var motionLayoutStartState: Int? = null
    var motionLayoutProgress: Float? = null

    val tag = "TourViewModel"

    /**
     * Receives true only after configurePlayer has set up player data successfully.
     */
    val hideMiniPlayer: MutableLiveData<AppEvent<Boolean>> = MutableLiveData()


    override fun processAction(action: Action) {
        if (action is Action.StartedPlayer) {
            // A station the player was already initialized for resumes under that station's title;
            // any other station rebuilds the whole playlist from the action's station list.
            if (player.isPlayerInitialized(action.station.id)) {
                resumePlayer(action.station.dataBaseNGStation.title)
            } else {
                configurePlayer(action.stations, action.station)
            }
        } else if (action is Action.PausePlayer) {
            playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Pause))
        }
    }


    private fun resumePlayer(title: String) {
        playerEventService.playbackLiveData.postValue(
            AppEvent(PlaybackEvent.Play(false, title))
        )
    }

    private fun configurePlayer(
        stations: List<NGStation>,
        station: Station
    ) {
        // The current playback is stopped before the playlist is replaced.
        player.stop()
        player.initNGStationPlayList(stations, station)
        // Only when player data initializes does it dispatch PausePlayer, which returns through
        // processAction and posts a Pause event, so the new playlist starts paused.
        if (player.initPlayerData()) {
            dispatch(Action.PausePlayer)
            hideMiniPlayer.postValue(AppEvent(true))
        }
    }

    fun loadAnyText() {
        CoroutineScope(Dispatchers.IO).launch {
            contentManager.searchStationsToGetList(
                "Riyadh",
                StationSearchFilter.TEXT
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                    },
                    {
                        // Search failures are only logged.
                        Timber.d(it)
                    }
                )
        }

    }


    fun loadTour(id: String) {
        // A non-numeric id makes toInt throw here, before LoadData is dispatched.
        val tour = contentManager.getTour(id.toInt())
        // LoadData is dispatched before subscribing, so the view shows the loading state while the
        // tour is fetched.
        dispatch(
            Change.LoadData
        )
        tour.subscribe(
            { currentTour ->
                configureTour(currentTour)
                tourStatusService.neighborStations = loadedTour!!.stations
                // A null tour title makes the assertion throw inside this success callback.
                dispatch(
                    Change.DataLoaded(
                        title = currentTour.title!!,
                        imagePath = currentTour.imageFile?.href,
                        tourId = id.toInt(),
                        subTitle = currentTour.subtitle,
                        stations = loadStations(currentTour.stations),
                        longText = currentTour.textLong
                    )
                )
            },
            {
                // Any error from the tour source moves the state to loadError and keeps the
                // previously loaded fields.
                dispatch(
                    Change.LoadError
                )
            }
        )
    }

    private fun loadStations(stations: List<NGStation>): MutableList<Station> {
        // Each station's references load in the chosen language, falling back to "en". This runs
        // on IO and is not awaited, so the sorted list below is returned first.
        viewModelScope.launch(Dispatchers.IO) {
            stations.forEach {
                it.loadReferences(settingsManager.languageLifeData.value ?: "en")
            }
        }
        return sortStationsToParentFirstThenChildren(stations)
    }

    private fun configureTour(t: NGTour) {
        // The tracker always gets the English title, whatever language is selected.
        val tourTitle: String = t.getTitleByLanguage("en")
        tracker.tourStart(tourTitle)
        t.loadReferences(settingsManager.languageLifeData.value ?: "en")
        t.loadMultilangFields()
        loadedTour = t
    }

    // Builds a list of distinct parent stations (sticky), each followed by its child stations (non-sticky).
    private fun sortStationsToParentFirstThenChildren(stations: List<NGStation>): MutableList<Station> {
        // Stations without a parent are dropped. The constant sort key keeps the input order
        // because the sort is stable. For example, A and B under P, C under Q, and D with no
        // parent give P, A, B, Q, C.
        return stations.filter { it.parentStation != null }.map { it.parentStation!! }
            .sortedBy { 0 }
            .distinctBy { it.id }
            .run {
                Station.fromNGStationListToStationList(this)
            }.run {
                val result: MutableList<Station> = mutableListOf()
                this.forEach {
                    it.stickyType = StationWrapper.STATION_TYPE_STICKY
                    result.add(it)
                    // Children are matched to their parent by id and keep their input order.
                    stations.filter { f -> f.parentStation?.id == it.id }
                        .run {
                            Station.fromNGStationListToStationList(this)
                        }.apply {
                            this.forEach {
                                it.stickyType = StationWrapper.STATION_TYPE_NON_STICKY
                            }
                        }.run {
                            result.addAll(this)
                        }
                }
                result.toMutableList()
            }
    }


    /**
     * Stores the motion layout transition so the view can restore it later.
     */
    fun saveState(startState: Int, endState: Int, progress: Float) {
        motionLayoutStartState = startState
        motionLayoutEndState = endState
        motionLayoutProgress = progress
    }

    /**
     * Each change copies the previous state. Loading changes touch only the render state and the
     * tour fields, and player changes touch only isPlaying.
     */
    override fun getReducer(): (State, Change) -> State = { previousState, change ->
        when (change) {
            is Change.LoadData -> {
                previousState.copy(renderState = RenderState.loadingData)
            }

            is Change.DataLoaded -> {
                previousState.copy(
                    renderState = RenderState.dataLoaded,
                    tourTitle = change.title,
                    tourImagePath = change.imagePath,
                    tourSubtitle = change.subTitle,
                    tourId = change.tourId,
                    stations = change.stations,
                    longText = change.longText
                )
            }

            Change.PausedPlayer -> {
                previousState.copy(isPlaying = false)
            }
            Change.PlayingPlayer -> {
                previousState.copy(isPlaying = true)
            }

            Change.LoadError -> {
                previousState.copy(renderState = RenderState.loadError)
            }
        }

    }


}
