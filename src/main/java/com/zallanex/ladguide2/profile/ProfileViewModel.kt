/*
 * Drives the profile screen: it turns player actions into playback events or rebuilds the shared
 * player's playlist, loads favourite and visited stations by numeric ID, and folds each Change
 * into State through the reducer. Favourites held in stateData feed both the tracking string and
 * the mail intent. State must hold favourites, via Change.DataLoaded, before sendFavouritesPerMail
 * is called, or it throws. Playback state reaches listeners only through LiveData posts, never by
 * direct player calls here.
 */
package com.zallanex.ladguide2.profile

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.profile.mvi.Action
import com.zallanex.ladguide2.profile.mvi.Change
import com.zallanex.ladguide2.profile.mvi.State
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.SharePoiUtils
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.garrovan.raptor.RaptorViewModel

class ProfileViewModel(
    val contentManager: NGContentManager,
    val context: Context,
    val tourStatusService: TourStatusService,
    val settingsManager: SettingsManager,
    val player: SharedMediaPlayer,
    val playerEventService: PlayerEventService
) : RaptorViewModel<Action, Change, State>(State(RenderState.idle)) {

    val TAG = "ProfileViewModel"

    val hideMiniPlayer = MutableLiveData<AppEvent<Boolean>>()

    /**
     * A station the player is already set up for only gets a Play event; any other station
     * rebuilds the playlist from the given stations.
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

    private fun resumePlayer(stationTitle: String?) {
        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(false, stationTitle)))
    }

    /**
     * Stopping first ends the previous playback before the playlist and player data are replaced.
     */
    private fun configurePlayer(stations: List<NGStation>, startStation: Station) {
        player.stop()
        player.initNGStationPlayList(stations, startStation)
        val stationHasNoAudio = player.initPlayerData()
        // A station without audio is paused and the mini player hidden; otherwise no event is
        // posted.
        if (stationHasNoAudio) {
            // This goes back through processAction, which posts the Pause event.
            dispatch(Action.PausePlayer)
            hideMiniPlayer.postValue(AppEvent(true))
        }
    }

    fun loadFavouritesData(likedPoiIds: Set<String>): Single<List<NGStation>> {
        // Each ID is parsed with toInt, so a non-numeric ID throws NumberFormatException instead
        // of being skipped.
        return contentManager.getStations(likedPoiIds.map {
            it.toInt()
        })
    }

    fun loadVisitedPois(visitedPoiIds: Set<String>, limit: Int? = null): Single<List<NGStation>> {
        // Limit takes the first IDs in the set's iteration order: for IDs 4, 7, 9 in that order
        // with limit 2, stations 4 and 7 are requested. A null limit keeps all of them, and 0
        // gives an empty list.
        val data = visitedPoiIds.map { it.toInt() }.let {
            limit?.let { limit -> it.take(limit) } ?: it
        }
        return contentManager.getStationsWithoutRefs(data)
    }

    /**
     * Each Change copies the state and sets only its own fields, so DataLoadedNoUpdate and the
     * error and loading changes keep the current station lists.
     */
    override fun getReducer(): (State, Change) -> State = { state: State, change: Change ->
        when (change) {
            is Change.DataLoaded -> state.copy(
                renderState = RenderState.dataLoaded,
                visitedStations = change.visitedStations,
                favouriteStations = change.favouriteStations
            )
            is Change.DataLoadedNoUpdate -> state.copy(
                renderState = RenderState.dataLoadedNoUpdate
            )
            is Change.LoadData -> state.copy(
                renderState = RenderState.loadingData
            )
            is Change.LoadError -> state.copy(
                renderState = RenderState.loadError
            )
            is Change.PlayingPlayer -> state.copy(isPlaying = true)
            is Change.PausedPlayer -> state.copy(isPlaying = false)
        }
    }

    /**
     * Postcard creation runs on the IO dispatcher, not on the caller's thread.
     */
    suspend fun sendFavouritesPerMail(): Intent {
        return withContext(Dispatchers.IO) {
            createAttachmentsAndIntent()
        }
    }
    fun trackFavoritesList(): String? {
        // Returns null when there is no state or no favourites. An empty favourites list yields an
        // empty string.
        val favorites = stateData.value?.favouriteStations
        return favorites?.map { it.title.toString() }?.joinToString(separator = ",")
    }

    private suspend fun createAttachmentsAndIntent(): Intent {
        // Throws NullPointerException if favourites have not been loaded into state yet.
        val favouritePois = stateData.value?.favouriteStations!!
        val attachments = SharePoiUtils.createPostcards(favouritePois, context, settingsManager)
        return Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            data = Uri.parse("mailto:")
            type = "image/jpg"
            putExtra(Intent.EXTRA_SUBJECT, "Greetings from LAD")
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
            // The read and write grants let the receiving mail app open the attachment URIs.
            flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
    }

}
