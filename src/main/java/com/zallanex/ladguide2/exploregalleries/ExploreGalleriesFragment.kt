/*
 * Shows the gallery stations in a list, plays their audio and opens a station's details.
 * onViewCreated builds a StationListManager around the view model's player and the recycler view,
 * observes the view model's state and asks it to load stations, so loaded stations reach the list
 * through render. The callbacks given to the manager either seed the player's playlist and
 * navigate, or toggle play and pause by dispatching actions. Player callbacks arrive through
 * UpdateListener and become Change dispatches or events posted to a shared LiveData, which the
 * observer set up in onResume turns into player start or pause calls.
 */
package com.zallanex.ladguide2.exploregalleries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentExploreGalleriesBinding
import com.zallanex.ladguide2.exploregalleries.mvi.Action
import com.zallanex.ladguide2.exploregalleries.mvi.Change
import com.zallanex.ladguide2.exploregalleries.mvi.State
import com.zallanex.ladguide2.home.HomeFragmentDirections
import com.zallanex.ladguide2.map.OnStationClickedListener
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.StationListManager
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import org.koin.android.ext.android.inject
import timber.log.Timber

class ExploreGalleriesFragment : Fragment(), OnStationClickedListener, UpdateListener {

    private var _binding: FragmentExploreGalleriesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated before initAdapter and the state observer need it, so nothing may
     * touch it earlier.
     */
    private lateinit var stationListManager: StationListManager
    private val tourStatusService: TourStatusService by inject()
    private val viewModel: ExploreGalleriesViewModel by inject()
    private val settingsManager: SettingsManager by inject()
    private val tracker: ITrackingManager by inject()
    private val TAG = "ExploreGalleries"

    override fun onStationClicked(station: NGStation) {
        findNavController().navigate(HomeFragmentDirections.actionStationDetailsFragment(station.id, "", false, -1))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentExploreGalleriesBinding.inflate(inflater, container, false)
        .also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stationListManager = StationListManager(
            viewModel.player,
            requireContext(),
            activity as MainActivity,
            settingsManager
        )
        stationListManager.tourTitle = getString(R.string.title_activity_explore_galleries)
        // Null states are skipped; the observer is tied to the view lifecycle, so it stops
        // receiving states when the view is destroyed.
        viewModel.stateData.observe(viewLifecycleOwner) { it?.let { render(it) } }

        // If mini player is shown, margin the recycle view's bottom
        val activity = activity as MainActivity
        if (activity.isMiniPlayerShow) {
            addPaddingToBottomOfRecycleView()
        }

        // The loaded stations come back through the state observer rather than as a return value.
        viewModel.loadStations()
        initAdapter()
        stationListManager.initRecycleView(binding.recyclerviewExploreGalleriesPois, true)
        setupFakeBackButtonBehaviour()
        setupCustomBackButton()

        viewModel.hideMiniPlayer.observe(viewLifecycleOwner) {
            if(it.getContentIfNotHandled() == true){
                val activity = activity as MainActivity
                activity.hideMiniPlayer()
                // Sets the bottom padding back to zero, undoing the 57dp added while the mini
                // player shows; getContentIfNotHandled lets each event act only once.
                binding.recyclerviewExploreGalleriesPois.setPadding(paddingPx(16), 0, paddingPx(16), paddingPx(0))
            }
        }


    }


    /**
     * Only these three render states do anything; any other state is ignored. A loadError state
     * shows a toast each time it is emitted.
     */
    fun render(state: State) {
        if (state.renderState == RenderState.loadError) {
            Timber.tag(TAG).d("Error loading stations from Db")
            Toast.makeText(requireContext(), "Error loading stations", Toast.LENGTH_LONG).show()
        } else if (state.renderState == RenderState.dataLoaded) {
            Timber.tag(TAG).d("Time to display the stations...")
            renderStations(state.stations, state.isPlaying)
        } else if (state.renderState == RenderState.loadingData) {
            Timber.tag(TAG).d("Loading stations")
        }
    }

    private fun renderStations(stations: List<Station>?, isPlaying: Boolean) {

        // Keeps only the non-null parent stations, so three stations with two parents give a list
        // of two; shared parents stay duplicated. A null list leaves neighborStations unchanged.
        val map = stations?.filter { it.parentStation != null }?.map { it.parentStation!! }?.toMutableList()
        map?.let { tourStatusService.neighborStations = it }

        stations?.let { stationListManager.render(it, isPlaying) }
    }

    private fun initAdapter() {
        // The navigation callback first gives the player the manager's current stations as the
        // playlist, starting at the tapped one, then navigates with the id chosen by
        // getStationIdInCaseOfComparisonParentStation.
        stationListManager.initAdapter(
            navigateToStationDetails = { station ->
                val stations = stationListManager.stations
                stations?.let { viewModel.player.initNGStationPlayList(playbackStations = it, currentStation = station) }
                findNavController().navigate(
                    ExploreGalleriesFragmentDirections.actionExploreGalleriesFragmentToStationDetailsGraph(
                        getStationIdInCaseOfComparisonParentStation(station.dataBaseNGStation), "", false, -1
                    )
                )
            },
            checkPlayingStatus = {
                addPaddingToBottomOfRecycleView()
                checkPlayingStatus(it)
            }
        )
    }

    /**
     * The station's own isPlaying flag chooses the branch; on play, the value the manager hands
     * back is dispatched with the station.
     */
    private fun checkPlayingStatus(station: Station) {
        if (station.isPlaying) {
            stationListManager.handlePausing { viewModel.dispatch(Action.PausePlayer) }
        } else {
            stationListManager.handlePlaying(station) { viewModel.dispatch(Action.StartedPlayer(it, station)) }
        }
    }



    private fun setupFakeBackButtonBehaviour() {
        binding.backButtonLayout.faketoolbarBack.setOnClickListener {
            // Sends the toolbar tap through the activity's back handling, where the callback from
            // setupCustomBackButton navigates up.
            requireActivity().onBackPressed()
        }
    }
    private fun setupCustomBackButton() {
        // Bound to this fragment's view lifecycle, so it is only active while the view is started
        // and is removed with it.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) { findNavController().navigateUp() }.also { it.isEnabled = true }
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("ExploreGalleries")

        // Removing the old observers first keeps each resume from adding another observer to the
        // same view lifecycle.
        viewModel.playerEventService.playbackLiveData.removeObservers(viewLifecycleOwner)
        viewModel.playerEventService.playbackLiveData.observe(viewLifecycleOwner){ event ->
            event?.getContentIfNotHandled()?.let {
                // Only Play and Pause are acted on; AudioEnded and any other event fall into the
                // empty branch.
                when(it){
                    is PlaybackEvent.Play -> {
                        viewModel.dispatch(Change.PlayingPlayer)
                        viewModel.player.start()
                    }
                    is PlaybackEvent.Pause -> {
                        viewModel.dispatch(Change.PausedPlayer)
                        viewModel.player.pause()
                    }
                    else -> {}
                }
            }
        }

        viewModel.player.addUpdateListener(this)
    }

    override fun onBuffering(started: Boolean) {
    }

    /**
     * A null station posts nothing. Otherwise the Play event is posted, so the observer from
     * onResume dispatches PlayingPlayer and starts the player once the event is delivered.
     */
    override fun onPrepared(station: NGStation?) {
        station?.let { st ->
            val stationTitle = st.title
            viewModel.playerEventService.playbackLiveData.postValue(
                AppEvent(PlaybackEvent.Play(true, stationTitle))
            )        }
    }

    /**
     * AudioEnded is posted after marking the state paused; this fragment's own observer ignores
     * that event.
     */
    override fun onComplete() {
        viewModel.dispatch(Change.PausedPlayer)
        viewModel.playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.AudioEnded))
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {
    }

    override fun onPauseEvent() {
        viewModel.dispatch(Change.PausedPlayer)
    }

    override fun onPlayEvent() {
        viewModel.dispatch(Change.PlayingPlayer)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.player.removeUpdateListener(this)
    }

    // Adds a little padding to the bottom of the recycle view and allows the user
    // to scroll up a little when the player fragment is shown.
    private fun addPaddingToBottomOfRecycleView(){
        binding.recyclerviewExploreGalleriesPois
            .setPadding(paddingPx(16), 0, paddingPx(16), paddingPx(57))
    }
    private fun paddingPx(paddingDp: Int): Int {
        // Converts dp to pixels and rounds to the nearest value, for example 57dp at density 1.5
        // gives 85.5 + 0.5 = 86.
        return (paddingDp * resources.displayMetrics.density + 0.5f).toInt()
    }


}
