/*
 * Drives the station search screen. Queries made only of digits are looked up as a single station
 * number, and other text is pushed into a subject whose switchMap pipeline searches on the io
 * scheduler. Results and failures become Change values that getReducer folds into State. Player
 * actions either resume the current station through the playback LiveData or rebuild the shared
 * player's playlist.
 */
package com.zallanex.ladguide2.search

import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.search.mvi.Action
import com.zallanex.ladguide2.search.mvi.Change
import com.zallanex.ladguide2.search.mvi.Data
import com.zallanex.ladguide2.search.mvi.SearchError
import com.zallanex.ladguide2.search.mvi.SearchStatus
import com.zallanex.ladguide2.search.mvi.State
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.torrivio.ngcontentmanager.data.db.enums.StationSearchFilter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import net.garrovan.raptor.RaptorViewModel

class SearchViewModel(
    val contentManager: NGContentManager,
    val tracker: ITrackingManager,
    val playerEventService: PlayerEventService,
    val player: SharedMediaPlayer
) : RaptorViewModel<Action, Change, State>(State()) {
    /**
     * Carries text queries into the pipeline built by initSwitchMap. A PublishSubject only
     * delivers to existing subscribers, so that pipeline must be subscribed before the first query
     * is pushed.
     */
    private val publishSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Posted with true after a new playlist has been set up on the player.
     */
    val hideMiniPlayer = MutableLiveData<AppEvent<Boolean>>()

    /**
     * Holds the last result set. Each successful number or text search overwrites it, and a failed
     * search leaves it unchanged.
     */
    var stationList: List<Station> = emptyList()

    init {
        initSwitchMap()
    }

    override fun processAction(action: Action) {
        when (action) {
            is Action.GetStations -> getStations(action.searchQuery)
            is Action.StartedPlayer -> {
                // A player already set up for this station's id is resumed with the station title.
                // Any other station gets a fresh playlist.
                if (player.isPlayerInitialized(action.station.dataBaseNGStation.id)) {
                    resumePlayer(action.station.dataBaseNGStation.title)
                } else {
                    configurePlayer(action.stations, action.station)
                }
            }
            is Action.PausePlayer -> playerEventService.playbackLiveData.postValue(
                AppEvent(PlaybackEvent.Pause)
            )
        }
    }

    /**
     * Searches by station number when the query consists of digits only, otherwise by text
     */
    private fun getStations(searchQuery: String) {
        // An empty query is not a number, so it goes to text search. For example, "12" looks up
        // station 12 and "12a" runs a text search. A digit string too long for an Int makes
        // toIntOrNull return null, which yields the number error.
        when {
            searchQuery.isNumber() -> searchQuery.toIntOrNull()?.let {
                getStationsBySearchNumber(it)
            } ?: dispatch(Change.LoadError(resourceId = R.string.number_doesnt_exist_error))
            else -> {
                getStationsBySearchText(searchQuery)
            }
        }
    }

    private fun getStationsBySearchText(searchQuery: String) {
        // Loading is dispatched before the query is pushed, so the state shows progress until the
        // pipeline dispatches a result or an error.
        dispatch(Change.Loading)
        tracker.search(searchQuery)
        publishSubject.onNext(searchQuery)
    }

    /**
     * check if the number exists in database and navigate to station detail page
     */
    private fun getStationsBySearchNumber(currentInput: Int) {
        // Unlike text search, no Loading change is dispatched here. Success always sets
        // navigateDirectToDetails for the single match.
        tracker.dialPad(currentInput.toString())
        contentManager.getStationByNumber(
            currentInput
        ).subscribe(
            { station ->
                station.loadReferences(Statics.CURRENT_LANGUAGE)
                // References are loaded in the current language before the station is converted,
                // both for stationList and for the dispatched list.
                stationList = listOf(Station.fromNGStationToStation(station))

                dispatch(
                    Change.StationsLoaded(
                        stations = Station.fromNGStationListToStationList(listOf(station)),
                        navigateDirectToDetails = true,
                    )
                )
            }, { _ ->
                // Any failure produces a LoadError. The string resource is
                // shown rather than the throwable's message.
                dispatch(
                    Change.LoadError(
                        resourceId = R.string.number_doesnt_exist_error
                    )
                )
            }
        )
    }

    // Resume Player
    private fun resumePlayer(title: String) {
        // Only posts a Play event with initialPlay false and does not touch the player. It is used
        // when the player is already initialized for the station.
        playerEventService.playbackLiveData.postValue(
            AppEvent(
                PlaybackEvent.Play(
                    initialPlay = false,
                    title = title
                )
            )
        )
    }

    /**
     * Configure Player
     *
     * @param stations              station list to chose play next button
     * @param station               station to play
     */
    private fun configurePlayer(stations: List<NGStation>, station: Station) {
        // The player is stopped before the playlist is replaced. Pausing is requested and the mini
        // player hidden only when initPlayerData returns true.
        player.stop()
        player.initNGStationPlayList(stations, station)
        if (player.initPlayerData()) {
            dispatch(Action.PausePlayer)
            hideMiniPlayer.postValue(AppEvent(true))
        }
    }

    /**
     * Function to check if a string is an integer
     */
    fun String.isNumber(): Boolean {
        // Every character must be a digit, so signs, spaces and decimal points send the query to
        // text search.
        if (isEmpty()) return false
        return all { Character.isDigit(it) }
    }

    private fun initSwitchMap() {
        // switchMap drops the search for an older query as soon as a newer one arrives, and the
        // just value only triggers the search on the io scheduler. Each inner error is dispatched
        // as a LoadError and then replaced by an empty stream, so the outer subscription survives
        // and later queries still run.
        publishSubject.switchMap { searchedText ->
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMapSingle { contentManager.searchStationsToGetList(searchedText,
                    StationSearchFilter.TEXT) }
                .doOnError { throwable ->
                    dispatch(
                        Change.LoadError(
                            message = throwable.message ?: throwable.toString()
                        )
                    )
                }
                .onErrorResumeNext { Observable.empty() }
        }
            .subscribe(
                { stations ->
                    stationList = Station.fromNGStationListToStationList(stations.filter { it.type != "601" })
                    dispatch(
                        Change.StationsLoaded(
                            stations = Station.fromNGStationListToStationList(stations.filter {
                                // Stations whose type equals "601" are dropped from both
                                // stationList and the dispatched list.
                                it.type != "601"
                            }))
                    )
                }
            ) { throwable ->
                throwable.message?.let {
                    // An error reaching the outer subscription ends the pipeline. It is dispatched
                    // only when it carries a message.
                    dispatch(
                        Change.LoadError(
                            message = it
                        )
                    )
                }
            }
    }

    /**
     * Loading keeps the previous data. StationsLoaded and LoadError replace data entirely, so an
     * error clears the station list and the navigation flag. NavigationIsDone only resets the
     * navigation flag and keeps the stations and the error.
     */
    override fun getReducer(): (State, Change) -> State {
        return { state, change ->
            when (change) {
                is Change.Loading -> state.copy(searchStatus = SearchStatus.Loading)
                is Change.StationsLoaded ->
                    state.copy(
                        searchStatus = SearchStatus.Success,
                        data = Data(
                            stations = change.stations,
                            navigateDirectToStationDetailsScreen = change.navigateDirectToDetails
                        )
                    )
                is Change.LoadError ->
                    state.copy(
                        searchStatus = SearchStatus.Failure,
                        data = Data(
                            searchError = SearchError(
                                errorMessage = change.message,
                                errorMessageResource = change.resourceId
                            )
                        )
                    )
                is Change.PlayingPlayer -> state.copy(isPlaying = true)
                is Change.PausedPlayer -> state.copy(isPlaying = false)
                is Change.NavigationIsDone -> state.copy(
                    data = state.data.copy(navigateDirectToStationDetailsScreen = false)
                )
            }
        }
    }
}
