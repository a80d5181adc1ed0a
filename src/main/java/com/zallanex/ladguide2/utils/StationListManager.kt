/*
 * Keeps a tour's station list in step with a shared media player and shows it in a RecyclerView.
 * initAdapter must run before initRecycleView, because initRecycleView attaches whatever adapter
 * is stored, which is null until then. render stores the list, resets each station's isPlaying and
 * isLoading flags from the playing argument and the player's current station, then submits the
 * list to the adapter. handlePlaying and handlePausing run the supplied player action first and
 * then set the flags, while playlists pass on only the NGStation entries of non-sticky stations.
 */
package com.zallanex.ladguide2.utils

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.OnPlayButtonClickedListener
import com.zallanex.ladguide2.tour.OnStationClickedListener
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tour.StationWrapper
import com.zallanex.ladguide2.tour.StickyHeaderDecoration
import com.zallanex.ladguide2.tour.TourStationAdapter
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

class StationListManager(
    val player: SharedMediaPlayer,
    val context: Context, val activity: MainActivity, val settingManager: SettingsManager
) {
    /**
     * Shared by render, the play and pause handlers and the playlist builders; it stays null until
     * render runs.
     */
    var stationList: List<Station>? = null
    /**
     * Null until initAdapter runs; every use goes through safe calls, so nothing is drawn or
     * submitted before then.
     */
    private var adapter: ListAdapter<Station, RecyclerView.ViewHolder>? = null
    var tourTitle: String? = null


    private fun setData(stationList: List<Station>) {
        this.stationList = stationList
    }

    /**
     * Clears both flags on every station but does not resubmit the list, so the adapter shows the
     * change only after the next submit.
     */
    fun handlePausing(pauseAction: () -> Unit) {
        pauseAction()
        stationList?.let {
            for (i in it) {
                i.isPlaying = false
                i.isLoading = false
            }
        }
    }

    fun handlePlaying(station: Station, playAction: (List<NGStation>) -> Unit) {
        playAction(createStationsPlayList())
        stationList?.let {
            for (i in it) {
                // This must run before isPlaying is overwritten on the next line: a newly chosen
                // station (id 5, not playing) gets isLoading true, while one that was already
                // playing gets false.
                i.isLoading = station.id == i.id && !i.isPlaying
                i.isPlaying = i.id == station.id
            }
        }

        // The mini player is set up only when the player is not yet initialized for this station's
        // id.
        if (!player.isPlayerInitialized(station.id)) {
            activity.initializeMiniPlayer(station, tourTitle)
        }
    }

    /**
     * Throws if stationList is still null and drops sticky header rows, so [header, A, B] gives
     * [A's NGStation, B's NGStation].
     */
    fun createStationsPlayList() = stationList!!.filter {
        (it.stickyType == StationWrapper.STATION_TYPE_NON_STICKY)
    }.map {
        it.dataBaseNGStation
    }.toMutableList()

    fun initAdapter(
        navigateToStationDetails: (Station) -> Unit,
        saveMotionLayoutState: (() -> Unit)? = null,
        checkPlayingStatus: (Station) -> Unit,
        adapter: ListAdapter<Station, RecyclerView.ViewHolder> = TourStationAdapter(context,
            object : OnStationClickedListener {
                // The playlist is loaded into the player before the optional layout state is saved
                // and before navigation.
                override fun onStationClicked(station: Station) {
                    val list = createStationsPlayList()
                    player.initNGStationPlayList(list)
                    saveMotionLayoutState?.invoke()
                    navigateToStationDetails(station)
                }

            },
            object : OnPlayButtonClickedListener {
                // The list is resubmitted after checkPlayingStatus so that any flag changes it
                // made reach the adapter.
                override fun onPlayButtonClicked(station: Station) {
                    checkPlayingStatus(station)
                    // react to play button status change
                    this@StationListManager.adapter?.submitList(Station.createNewStationList(stationList))
                }

            }, null, settingsManager = settingManager)
    ) {
        this.adapter = adapter
        // RecyclerView holds back restoring the saved scroll position until the adapter has items.
        this.adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    fun initRecycleView(
        recyclerview_tour_thumbnails: RecyclerView, isStickyHeaderEnabled: Boolean = true,
        orientation: Int = LinearLayoutManager.VERTICAL
    ) {
        recyclerview_tour_thumbnails.adapter = adapter
        setItemDecoration(recyclerview_tour_thumbnails, orientation)
        if (isStickyHeaderEnabled) setStickyHeaderDecoration(recyclerview_tour_thumbnails)
    }

    private fun setStickyHeaderDecoration(recyclerview_tour_thumbnails: RecyclerView) {
        // The index is range-checked before the view type is read, so positions outside the list
        // never count as headers.
        val stickyHeaderItemDecoration = StickyHeaderDecoration(recyclerview_tour_thumbnails) {
            (it in 0 until (adapter?.itemCount ?: 0) &&
                    adapter?.getItemViewType(it) == StationWrapper.STATION_TYPE_STICKY)
        }
        recyclerview_tour_thumbnails.addItemDecoration(stickyHeaderItemDecoration)
    }

    private fun setItemDecoration(
        recyclerview_tour_thumbnails: RecyclerView,
        orientation: Int
    ) {
        val itemDecoration = DividerItemDecoration(context, orientation)
        val decorator = AppCompatResources.getDrawable(
            context,
            R.drawable.tour_fragment_recycle_view_divider
        )
        // If the drawable cannot be loaded, the divider keeps its default drawable.
        decorator?.let {
            itemDecoration.setDrawable(it)
        }
        recyclerview_tour_thumbnails.addItemDecoration(itemDecoration)
    }

    /**
     * Only a station whose id matches player.playbackStation ends up playing; afterwards no
     * station is loading.
     */
    private fun updateStationsLoadingPlayState() {
        stationList?.forEach {
            val playbackStation = player.playbackStation
            if (playbackStation != null && it.id == playbackStation.id) {
                it.isPlaying = true
                it.isLoading = false
            } else {
                it.isPlaying = false
                it.isLoading = false
            }
        }
    }

    /**
     * When playing is false, every station is cleared, whatever the player reports.
     */
    private fun checkPlayingLoadingState(playing: Boolean) {
        if (playing) {
            updateStationsLoadingPlayState()
        } else {
            stationList?.forEach {
                it.isPlaying = false
                it.isLoading = false
            }
        }
    }

    private fun submitList() {
        adapter?.submitList(Station.createNewStationList(stationList))
    }

    /**
     * With needParent false, the list is stored exactly as given and getComparisonsStations is
     * skipped.
     */
    fun render(newStationList: List<Station>, playing: Boolean, needParent: Boolean = true) {
        setData(
            if (needParent)
                getComparisonsStations(newStationList) else newStationList
        )
        checkPlayingLoadingState(playing)
        submitList()
    }

    /**
     * The mini player is stopped before it is hidden.
     */
    fun hideAndStopMiniPlayer() {
        activity.stopMiniPlayer()
        activity.hideMiniPlayer()
    }

    /**
     * Unlike createStationsPlayList, this keeps sticky entries and returns null instead of
     * throwing when there is no list.
     */
    val stations: List<NGStation>? get() {
        return this.stationList?.map {
            it.dataBaseNGStation
        }
    }
}
