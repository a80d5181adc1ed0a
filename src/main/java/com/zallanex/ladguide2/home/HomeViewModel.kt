/*
 * Turns a LoadStations action into a station list for the UI and, when navigation is off, into
 * player setup. The query runs on an RxJava IO scheduler. On the main thread the result is put
 * into the requested id order, the selected station is picked, references load in the background,
 * and StationsWithNavigation is posted to stationsLiveData. Setup either reuses an already
 * initialized player or rebuilds its playlist. Subscriptions are kept in disposables until
 * onCleared.
 */
package com.zallanex.ladguide2.home

import androidx.lifecycle.MutableLiveData

import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.home.mvi.Action
import com.zallanex.ladguide2.home.mvi.Change
import com.zallanex.ladguide2.home.mvi.State
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.utils.AppEvent
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.garrovan.raptor.RaptorViewModel

import timber.log.Timber

class HomeViewModel(
    val player: SharedMediaPlayer,
    val playerEventService: PlayerEventService,
    private val ngContentManager: NGContentManager,
    private val settingsManager: SettingsManager,
) : RaptorViewModel<Action, Change, State>(
    State(RenderState.idle)
) {
    /**
     * Posted only when the selected id matches one of the returned stations.
     */
    val stationsLiveData = MutableLiveData<AppEvent<StationsWithNavigation>>()
    val hideMiniPlayer = MutableLiveData<AppEvent<Boolean>>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    override fun processAction(action: Action) {
        when (action) {
            is Action.LoadStations -> {
                // The coroutine only creates the subscription; the query runs on Schedulers.io and
                // results arrive on the main thread. Ids that are null or not numeric are passed
                // on as null.
                viewModelScope.launch(Dispatchers.IO) {
                    disposables.add(ngContentManager.getStations(action.ids.map { it?.toIntOrNull() })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            sortListByPlayingQueue(result, action.ids)?.let {
                                loadStations(it, action.withNavigation, action.selectedStationId)
                            }
                        }, {
                            // Load errors are only logged; no Change is emitted and nothing is
                            // posted.
                            Timber.d(it)
                        }))
                }
            }
            else -> {}
        }
    }

    /**
     * Reorders stations to follow the requested id order. For example, ids ["3","1","x"] with
     * stations 1 and 3 give [3, 1]. Unknown or unparsable ids are dropped, and null is returned
     * only when the id list is null.
     */
    private fun sortListByPlayingQueue(stations: List<NGStation>, inventoryNumbers: List<String?>?): List<NGStation>? {
        val stationsMap = stations.associateBy({ it.id }, { it })
        return inventoryNumbers?.mapNotNull {
            stationsMap[it?.toIntOrNull()]
        }
    }

    private fun configurePlayer(stations: MutableList<NGStation>, station: Station) {
        player.stop()
        player.initNGStationPlayList(stations, station)
        if (player.initPlayerData()) hideMiniPlayer.postValue(AppEvent(true))
    }

    private fun loadStations(stations: List<NGStation>, withNavigation: Boolean, selectedStationId: String) {
        stations.find { it.id == selectedStationId.toIntOrNull() }?.let {
            val selectedStation = Station.fromNGStationToStation(it)
            // This runs in its own coroutine, so the post below does not wait for references to
            // load.
            loadReferences(stations)
            stationsLiveData.postValue(AppEvent(StationsWithNavigation(stations, withNavigation, selectedStation)))
            if (!withNavigation) setupPlayer(selectedStation, stations)
        }
    }

    private fun setupPlayer(selectedStation: Station, stations: List<NGStation>) {
        // If the player already holds this station, a Play event with its title is posted instead
        // of rebuilding the playlist.
        if (player.isPlayerInitialized(selectedStation.dataBaseNGStation.id)) {
            playerEventService.playbackLiveData.postValue(
                AppEvent(
                    PlaybackEvent.Play(
                        false,
                        selectedStation.dataBaseNGStation.title
                    )
                )
            )
        } else {
            configurePlayer(stations.toMutableList(), selectedStation)
        }
    }

    private fun loadReferences(stations: List<NGStation>) {
        // Each station loads references in the current language, falling back to "en" when the
        // settings value is null.
        viewModelScope.launch(Dispatchers.IO) {
            stations.forEach { station ->
                station.loadReferences(settingsManager.languageLifeData.value ?: "en")
            }
        }
    }

    /**
     * LoadError also stores the download state; the other changes only switch renderState.
     */
    override fun getReducer(): (State, Change) -> State {
        return { state, change ->
            when (change) {
                is Change.LoadData -> state.copy(renderState = RenderState.loadingData)
                is Change.LoadError -> state.copy(renderState = RenderState.loadError, downloadState = change.downloadState)
                is Change.DataLoaded -> state.copy(renderState = RenderState.dataLoaded)
            }
        }
    }

}
