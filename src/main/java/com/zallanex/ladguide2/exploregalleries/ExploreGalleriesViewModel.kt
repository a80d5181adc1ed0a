/*
 * Loads comparison and artwork stations, groups them under their gallery parents as sticky
 * headers, and starts, resumes or pauses the shared media player. processAction handles player
 * actions: it posts playback events to playerEventService or rebuilds the SharedMediaPlayer
 * playlist. Loading runs loadStations, which sends LoadData, then DataLoaded or LoadError, through
 * dispatch into the reducer. The reducer folds each Change into a new State. hideMiniPlayer sends
 * a one-shot event to the view after a freshly configured player is paused.
 */
package com.zallanex.ladguide2.exploregalleries

import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.exploregalleries.mvi.Action
import com.zallanex.ladguide2.exploregalleries.mvi.Change
import com.zallanex.ladguide2.exploregalleries.mvi.State
import com.zallanex.ladguide2.map.MapConstants
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tour.StationWrapper
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.StationType
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import net.garrovan.raptor.RaptorViewModel
import timber.log.Timber

class ExploreGalleriesViewModel(val contentManager: NGContentManager, val mapConstants: MapConstants,
    val tourStatusService: TourStatusService, val playerEventService: PlayerEventService, val player: SharedMediaPlayer) :
    RaptorViewModel<Action, Change, State>(State(RenderState.idle, null)) {

    val TAG = "ExploreGalleriesVM"
    val hideMiniPlayer = MutableLiveData<AppEvent<Boolean>>()

    /**
     * Only StartedPlayer and PausePlayer have effects here, and every other action is ignored. For
     * StartedPlayer, a player already initialized for this station id is resumed with its title,
     * and any other station causes the playlist to be rebuilt.
     */
    override fun processAction(action: Action) {
        when (action) {
            is Action.StartedPlayer -> {
                if (player.isPlayerInitialized(action.station.id)) {
                    resumePlayer(action.station.dataBaseNGStation.title)
                } else {
                    configurePlayer(action.stations, action.station)
                }
            }
            is Action.PausePlayer -> {
                playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Pause))
            }
            else -> {}
        }
    }

    private fun resumePlayer(title: String) {
        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(false, title)))
    }

    /**
     * Stops playback first so the old playlist does not keep sounding while the new one is set up.
     * When initPlayerData returns true, this dispatches PausePlayer, which posts a Pause event,
     * and tells the view to hide the mini player. When it returns false, nothing more happens.
     */
    private fun configurePlayer(stations: List<NGStation>, station: Station) {
        player.stop()
        player.initNGStationPlayList(stations, station)
        if (player.initPlayerData()) {
            dispatch(Action.PausePlayer)
            hideMiniPlayer.postValue(AppEvent(true))
        }
    }

    fun loadStations() {
        // A null or empty station list triggers a load, and a loaded list is kept, so repeated
        // calls do not query the database again.
        if (!stateData.value?.stations.isNullOrEmpty()) {
            return
        }
        // Moves the state to loadingData before the query is subscribed.
        dispatch(Change.LoadData)
        val request = contentManager.getStationsForTypes(StationType.Comparison.value,
            StationType.Artwork.value, 0, 0, false)

        // The query and the loading of references run on the io scheduler. Sorting and dispatching
        // run on the main thread, where the state changes.
        request.subscribeOn(Schedulers.io())
            .map { allStations ->
                //load all stations references before using them
                loadStationsReferences(allStations)
                allStations
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ allStations ->
                val stations = sortStationsToParentFirstThenChildren(allStations)
                // DataLoaded replaces the stations in State, and the reducer sets renderState to
                // dataLoaded.
                dispatch(Change.DataLoaded(stations))
            }) {
                Timber.tag(TAG).d("Error loading all valid stations from Db: ${it.printStackTrace()}")
                // On failure the stations already in State are kept and only renderState changes
                // to loadError.
                dispatch(Change.LoadError)
            }
    }

    private fun loadStationsReferences(allStations: List<NGStation>) {
        for (station in allStations) {
            station.loadReferences(Statics.CURRENT_LANGUAGE)
        }
    }

    /**
     * Keeps only stations whose parent is a gallery. The result lists each parent, ordered by its
     * numeric genericField and de-duplicated by id, followed by its children in parentSortOrder.
     * Example: A1 and A2 under G2 (genericField "2") and B1 under G1 ("1") give G1, B1, G2, A1,
     * A2. A station with no parent is dropped.
     */
    private fun sortStationsToParentFirstThenChildren(stations: List<NGStation>): MutableList<Station> {
        val result = ArrayList<Station?>()
        val parents = stations
            .filter { it.parentStation != null && it.parentStation.type == StationType.Gallery.value }
            .map { it.parentStation!! }
            .sortedBy { it.genericField?.toInt() }.distinctBy { it.id }

        val sortedStations = Station.fromNGStationListToStationList(parents)
        sortedStations.forEach {
            // A parent is marked sticky and its children non-sticky, which is how a list wrapper
            // can tell headers apart from rows.
            it.stickyType = StationWrapper.STATION_TYPE_STICKY
            result.add(it)
            val children = Station.fromNGStationListToStationList(stations)
                .filter { children -> children.parentStation?.id == it.id }
                .sortedBy { children -> children.dataBaseNGStation.parentSortOrder }
            children.forEach { children ->
                children.stickyType = StationWrapper.STATION_TYPE_NON_STICKY
            }
            result.addAll(children)
        }
        return result.map { it!! }.toMutableList()
    }

    /**
     * DataLoaded is the only change that sets stations, and every other change copies them
     * unchanged. PlayingPlayer and PausedPlayer only flip isPlaying and leave renderState as it
     * is.
     */
    override fun getReducer(): (State, Change) -> State = { state, change ->
        when (change) {
            is Change.LoadData -> state.copy(renderState = RenderState.loadingData)
            is Change.DataLoaded -> state.copy(renderState = RenderState.dataLoaded,
                stations = change.stations)
            is Change.LoadError -> state.copy(renderState = RenderState.loadError)
            is Change.PlayingPlayer -> state.copy(isPlaying = true)
            is Change.PausedPlayer -> state.copy(isPlaying = false)
        }
    }
}
