/*
 * Shows the visitor's profile: favourite stations and recently visited stations, both looked up
 * from id sets kept in shared preferences, plus a settings link, a button that mails the
 * favourites and an interactive-mode switch. loadData zips the two view-model queries on an IO
 * thread and dispatches a Change; the stateData observer then calls render, which rebuilds the
 * favourites list through StationListManager and submits the visited stations to the
 * HistoryAdapter. Playback events from the shared player service and the player's own callbacks
 * become PlayingPlayer or PausedPlayer changes, so the list rows follow the play state.
 * stationListManager and the history adapter are set in onViewCreated before loadData runs,
 * because the render path reads both.
 */
package com.zallanex.ladguide2.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.MainApplication
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TabProfileDirections
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentProfileBinding
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.profile.mvi.Action
import com.zallanex.ladguide2.profile.mvi.Change
import com.zallanex.ladguide2.profile.mvi.State
import com.zallanex.ladguide2.search.SearchFragmentDirections
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.OnPlayButtonClickedListener
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.StationListManager
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Serves as the OnPoiClickedListener for both profile adapters and as an UpdateListener on the
 * shared player from onResume until onDestroy.
 */
class ProfileRefactorFragment : Fragment(), OnPoiClickedListener, UpdateListener {
    private val viewModel: ProfileViewModel by viewModel()
    private var _binding: FragmentProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any read outside that window throws a
     * NullPointerException.
     */
    private val binding: FragmentProfileBinding
        get() = _binding!!
    /**
     * Created in onViewCreated; initFavouriteAdapter, checkPlayingStatus and the play-button
     * callback all read it, so none of them may run earlier.
     */
    private lateinit var stationListManager: StationListManager
    private val tourStatusService: TourStatusService by inject()
    private val settingsManager: SettingsManager by inject()

    private val tracker: ITrackingManager by inject()
    /**
     * True while the mail intent is being built, so repeated taps on the send button are dropped.
     */
    private var isEmailClicked = false


    /**
     * Replaced by a new FavouritesAdapter each time favourites are rendered.
     */
    private var adapter: FavouritesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("Profile")

        // Events whose content was already handled come back as null and fall through to the empty
        // else branch.
        viewModel.playerEventService.playbackLiveData.observe(viewLifecycleOwner) { event ->
            when (val state = event?.getContentIfNotHandled()) {
                is PlaybackEvent.Play -> {
                    // The state change is dispatched before the player is started or paused, so
                    // the rows switch their icon together with the audio.
                    viewModel.dispatch(Change.PlayingPlayer)
                    viewModel.player.start()
                }
                is PlaybackEvent.Pause -> {
                    viewModel.dispatch(Change.PausedPlayer)
                    viewModel.player.pause()
                }
                is PlaybackEvent.Liked -> Handler().postDelayed({
                    if (isAdded) loadData()
                }, 500)
                is PlaybackEvent.Disliked -> Handler().postDelayed({
                    if (isAdded) loadData()
                }, 500)
                else -> {}
            }
        }

        // Unregistered in onDestroy, not onDestroyView, so player callbacks can arrive while no
        // view exists.
        viewModel.player.addUpdateListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.player.removeUpdateListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the mini player is already visible, the history list gets 57 dp of bottom padding so
        // its last row stays reachable.
        if ((activity as MainActivity).isMiniPlayerShow) {
            addPaddingToBottomOfRecycleView()
        }

        viewModel.hideMiniPlayer.observe(viewLifecycleOwner, Observer { value ->
            if (value?.getContentIfNotHandled() == true) {
                (activity as MainActivity).hideMiniPlayer()
                // Padding goes back to zero on all sides once the mini player is hidden.
                binding.historyRecycleView.setPadding(paddingPx(0), 0, paddingPx(0), paddingPx(0))
            }
        })

        stationListManager = StationListManager(
            player = viewModel.player,
            context = requireContext(),
            activity = activity as MainActivity,
            settingManager = settingsManager
        )

        binding.imageviewProfileSettings.setOnClickListener {
            findNavController().navigate(
                ProfileRefactorFragmentDirections.actionFragmentProfileToSettingsFragment(),
                MainApplication.navigationTransitionOptions
            )
        }

        // The history adapter must exist before data arrives, because updateRecyclerViews casts
        // historyRecycleView.adapter to HistoryAdapter with a non-null assertion.
        setupHistoryRecyclerView()
        setupEmailIntent()
        loadData()
        viewModel.stateData.observe(viewLifecycleOwner) {
            if (it != null) render(it)
        }

        // Added once per view; the history list gets its divider in setupHistoryRecyclerView.
        binding.favouriteRecycleView.addItemDecoration(buildFavouriteDecoration())
        setupInteractiveMode()
    }

    /**
     * The switch and the shared enableInteractiveMode LiveData mirror each other: the listener
     * posts the new value, and the observer writes it back to the switch. Setting isChecked to the
     * value the switch already has fires no listener, so the two do not loop.
     */
    private fun setupInteractiveMode() {
        binding.interactiveModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.onOffText.text = getString(R.string.on)
                GameDialogHostFragment.enableInteractiveMode.postValue(true)
            } else {
                binding.onOffText.text = getString(R.string.off)
                GameDialogHostFragment.enableInteractiveMode.postValue(false)
            }
        }
        // A null LiveData value counts as off; the label is then set explicitly, because the
        // listener fires only if this line actually changes the checked state.
        binding.interactiveModeSwitch.isChecked =
            GameDialogHostFragment.enableInteractiveMode.value == true
        if (GameDialogHostFragment.enableInteractiveMode.value == true) {
            binding.onOffText.text = getString(R.string.on)
        } else {
            binding.onOffText.text = getString(R.string.off)
        }
        GameDialogHostFragment.enableInteractiveMode.observe(viewLifecycleOwner) {
            binding.interactiveModeSwitch.isChecked = it
            if (it == true) {
                binding.onOffText.text = getString(R.string.on)
            } else {
                binding.onOffText.text = getString(R.string.off)
            }
        }

    }

    /**
     * Builds a fresh FavouritesAdapter with a play-button callback and hands it to
     * stationListManager, together with a navigation callback and a play/pause callback.
     */
    private fun initFavouriteAdapter() {
        adapter = FavouritesAdapter(
            requireContext(),
            this,
            ProfileItemMode.FAVOURITE,
            settingsManager.downloadMode,
            object : OnPlayButtonClickedListener {
                override fun onPlayButtonClicked(station: Station) {
                    // Starting playback shows the mini player, so bottom padding is added first;
                    // afterwards the manager's stations are resubmitted through
                    // Station.createNewStationList so the rows show the new state.
                    addPaddingToBottomOfRecycleView()
                    checkPlayingStatus(station)
                    adapter?.let {
                        adapter!!.submitList(Station.createNewStationList(stationListManager.stationList))
                    }
                }

            }
        )
        stationListManager.initAdapter(
            navigateToStationDetails = { station: Station ->
                // open the station details within its first parent tour
                val parentTours = station.dataBaseNGStation.parentTours
                if (!parentTours.isNullOrEmpty()) {
                    // Stations without a parent tour do nothing on click; otherwise the first
                    // tour's references are loaded before its title is read, and a null title
                    // becomes an empty string.
                    val tour = station.dataBaseNGStation.parentTours.first()
                    tour.loadReferences(Statics.CURRENT_LANGUAGE)
                    findNavController().navigate(
                        TabProfileDirections.actionStationDetailsFragment(
                            station.id,
                            tour.title ?: "",
                            tourId = tour.id
                        )
                    )
                }
            },
            checkPlayingStatus = { station: Station ->
                checkPlayingStatus(
                    station
                )
            },
            adapter = adapter!!
        )
    }

    /**
     * Toggles playback: a station already playing is paused and PausePlayer is dispatched; any
     * other station is started, and the list returned by handlePlaying goes out with
     * StartedPlayer.
     */
    private fun checkPlayingStatus(station: Station) {
        if (station.isPlaying) stationListManager.handlePausing {
            viewModel.dispatch(
                Action.PausePlayer
            )
        } else {
            stationListManager.handlePlaying(station) { list ->
                viewModel.dispatch(
                    Action.StartedPlayer(
                        list, station
                    )
                )
            }
        }
    }

    /**
     * Both loaded states rebuild the lists with the current play state; every other render state
     * leaves the views as they are.
     */
    private fun render(state: State): Unit = when (state.renderState) {
        RenderState.dataLoaded -> updateRecyclerViews(state.isPlaying)
        RenderState.dataLoadedNoUpdate -> updateRecyclerViews(
            state.isPlaying
        )
        else -> {}
    }

    /**
     * A null state counts as having no favourites.
     */
    private fun favouritesDataExists(): Boolean =
        !(viewModel.stateData.value?.favouriteStations.isNullOrEmpty())

    private fun showFavouritesUi() {
        binding.favouriteLayout.visibility = View.VISIBLE
    }

    /**
     * When both lists are empty, only the discover-more view is shown, and the favourites and
     * history layouts keep whatever visibility they had before.
     */
    private fun updateRecyclerViews(isPlaying: Boolean) {
        when (noProfileDataExists()) {
            true -> binding.profileDiscoverMore.visibility = View.VISIBLE
            false -> {
                binding.profileDiscoverMore.visibility = View.GONE
                when (favouritesDataExists()) {
                    true -> {
                        initFavouriteAdapter()
                        stationListManager.initRecycleView(
                            binding.favouriteRecycleView,
                            false, 0
                        )
                        // The non-null assertion holds here because favouritesDataExists has just
                        // checked the same state value on the main thread.
                        stationListManager.render(
                            Station.fromNGStationListToStationList(viewModel.stateData.value?.favouriteStations!!),
                            isPlaying
                        )
                        showFavouritesUi()
                    }
                    false -> {
                        hideFavouritesUi()
                    }
                }
                when (historyDataExists()) {
                    true -> {
                        (binding.historyRecycleView.adapter!! as HistoryAdapter).submitList(
                            viewModel.stateData.value?.visitedStations!!
                        )
                        showHistoryUi()
                    }
                    false -> {
                        hideHistoryUI()
                    }
                }
            }
        }
    }

    private fun noProfileDataExists(): Boolean {
        // True only when both favourites and visited stations are null or empty; a null state
        // counts as empty.
        return viewModel.stateData.value?.favouriteStations.isNullOrEmpty() && viewModel.stateData.value?.visitedStations.isNullOrEmpty()
    }

    private fun hideFavouritesUi() {
        binding.favouriteLayout.visibility = View.GONE
    }

    private fun hideHistoryUI() {
        binding.historyLayout.visibility = View.GONE
    }

    /**
     * LoadData is dispatched first; the zip waits for both queries, and if either one fails,
     * LoadError is dispatched with that throwable. The preference sets are read on the calling
     * thread, and only the subscription moves to Schedulers.io.
     */
    private fun loadData() {
        viewModel.dispatch(Change.LoadData)
        Single.zip(loadFavourites(), loadVisitedPois()) { favouriteData: List<NGStation>,
                                                          visitedData: List<NGStation> ->
            Pair(
                first = favouriteData,
                second = visitedData
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair: Pair<List<NGStation>, List<NGStation>> ->
                if (dataChangedSinceLastLoad(
                        pair.first,
                        pair.second
                    )
                )
                    // When the id sets match the current state, DataLoadedNoUpdate still triggers
                    // a render with the existing lists.
                    viewModel.dispatch(Change.DataLoaded(pair.first, pair.second))
                else
                    viewModel.dispatch(Change.DataLoadedNoUpdate)
                // References load on IO after the dispatch, so they run alongside the render
                // instead of holding it up.
                lifecycleScope.launch(Dispatchers.IO) {
                    pair.first.forEach { it.loadReferences(Statics.CURRENT_LANGUAGE) }
                    pair.second.forEach { it.loadReferences(Statics.CURRENT_LANGUAGE) }
                }
            }) { throwable: Throwable ->
                viewModel.dispatch(Change.LoadError(throwable))
            }
    }

    /**
     * Compares id sets, so order and duplicates are ignored: favourites with ids [3, 1] against a
     * stored [1, 3] count as unchanged. Before the first load the stored side is null, so any
     * result, even an empty list, counts as changed.
     */
    private fun dataChangedSinceLastLoad(
        favourites: List<NGStation>,
        visited: List<NGStation>
    ): Boolean {
        if (favourites.map { it.id.toString() }.toSet() != viewModel.stateData.value?.favouriteStations?.map { it.id.toString() }?.toSet())
            return true
        if (visited.map { it.id.toString() }.toSet() != viewModel.stateData.value?.visitedStations?.map { it.id.toString() }?.toSet())
            return true
        return false
    }

    private fun loadFavourites(): Single<List<NGStation>> {
        val likedPois: Set<String> = Util.readStringSetFromSharedPreferences(
            requireContext(),
            Util.Companion.PreferenceKey.LIKED_POIS
        )
        return viewModel.loadFavouritesData(likedPois)
    }

    private fun loadVisitedPois(): Single<List<NGStation>> {
        val visitedPois: Set<String> = Util.readStringSetFromSharedPreferences(
            requireContext(),
            Util.Companion.PreferenceKey.VISITED_POIS
        )
        return viewModel.loadVisitedPois(
            visitedPois,
            20
        )
    }

    private fun setupHistoryRecyclerView() {
        // Starts with the visited stations already in state, or an empty list on the first load;
        // updateRecyclerViews later submits fresh data.
        binding.historyRecycleView.adapter = HistoryAdapter(
            requireContext(),
            viewModel.stateData.value?.visitedStations?.toMutableList() ?: ArrayList(),
            this,
            ProfileItemMode.LASTVISITED,
            settingsManager.downloadMode
        )
        // Reads the current state, so a recreated view shows history right away if the state
        // already holds visited stations.
        if (historyDataExists()) showHistoryUi()
        binding.historyRecycleView.addItemDecoration(buildHistoryDecoration())
    }

    private fun historyDataExists(): Boolean =
        !(viewModel.stateData.value?.visitedStations.isNullOrEmpty())


    private fun showHistoryUi() {
        binding.historyLayout.visibility = View.VISIBLE
    }

    /** The favourites go out as postcards through the mail app the visitor chooses. */
    private fun setupEmailIntent() {
        binding.root.findViewById<View>(R.id.send_favourites).setOnClickListener {
            if (isEmailClicked) return@setOnClickListener
            isEmailClicked = true
            // Runs on the fragment's lifecycleScope on the main thread, so startActivity is called
            // from the main thread after the suspend call returns.
            lifecycleScope.launch {
                val intent = viewModel.sendFavouritesPerMail()
                startActivity(Intent.createChooser(intent, getString(R.string.send_favourites)))
                isEmailClicked = false
            }
        }
    }

    /**
     * If the drawable cannot be loaded, the divider keeps the default drawable that
     * DividerItemDecoration takes from the theme.
     */
    private fun buildHistoryDecoration(): DividerItemDecoration {
        val divider = DividerItemDecoration(
            context,
            DividerItemDecoration.HORIZONTAL
        )
        // Both dividers use HORIZONTAL orientation, which places them between items laid out side
        // by side.
        val drawable = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.profile_history_recycle_view_divider
        )
        drawable?.let {
            divider.setDrawable(it)
        }
        return divider
    }

    private fun buildFavouriteDecoration(): DividerItemDecoration {
        val divider = DividerItemDecoration(
            context,
            DividerItemDecoration.HORIZONTAL
        )
        val drawable = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.profile_favourite_recycle_view_divider
        )
        drawable?.let {
            divider.setDrawable(it)
        }
        return divider
    }

    /**
     * The player's playlist is built from the list that holds the clicked station, so next and
     * previous stay within favourites or within history. The favourites branch asserts non-null,
     * while the visited branch does nothing when the list is null; navigation happens in both
     * cases.
     */
    override fun onPoiClicked(station: NGStation, isFavourite: Boolean) {
        if (isFavourite) {
            viewModel.player.initNGStationPlayList(
                viewModel.stateData.value?.favouriteStations!!,
                Station.fromNGStationToStation(station)
            )
        } else {
            viewModel.stateData.value?.visitedStations?.let {
                viewModel.player.initNGStationPlayList(
                    it,
                    Station.fromNGStationToStation(station)
                )
            }
        }

        findNavController().navigate(
            TabProfileDirections.actionStationDetailsFragment(
                getStationIdInCaseOfComparisonParentStation(station),
                "",
                false,
                -1,
                false
            )
        )
    }

    /**
     * Posting Play reaches this fragment's own observer in onResume, which dispatches
     * PlayingPlayer and calls player.start(), so a prepared station starts playing through that
     * round trip.
     */
    override fun onPrepared(station: NGStation?) {
        station?.let {
            val stationName = it.title
            viewModel.playerEventService.playbackLiveData.postValue(
                AppEvent(PlaybackEvent.Play(true, stationName))
            )
        }
    }



    /**
     * Buffering and progress ticks are not shown on this screen.
     */
    override fun onBuffering(started: Boolean) {
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {
    }

    /**
     * This fragment's observer ignores AudioEnded, so only other observers of the shared playback
     * LiveData act on it; here the rows are just marked as paused.
     */
    override fun onComplete() {

        viewModel.dispatch(Change.PausedPlayer)
        viewModel.playerEventService.playbackLiveData.postValue(
            AppEvent(PlaybackEvent.AudioEnded)
        )
    }

    /**
     * Keeps the row state in step with pauses started outside this screen, for example from the
     * mini player.
     */
    override fun onPauseEvent() {
        viewModel.dispatch(Change.PausedPlayer)
    }

    override fun onPlayEvent() {
        viewModel.dispatch(Change.PlayingPlayer)
    }

    /**
     * Converts dp to px and rounds to the nearest pixel: 57 dp at density 2.625 gives 149.625 +
     * 0.5 = 150.125, which becomes 150 px.
     */
    private fun paddingPx(paddingDp: Int): Int =
        (paddingDp * resources.displayMetrics.density + 0.5f).toInt()

    private fun addPaddingToBottomOfRecycleView() {
        // Only the bottom gets 57 dp, leaving room for the mini player; the other sides stay at
        // zero.
        binding.historyRecycleView.setPadding(paddingPx(0), 0, paddingPx(0), paddingPx(57))
    }

}
