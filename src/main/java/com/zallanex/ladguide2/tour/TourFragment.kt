/*
 * Shows one tour: it reads the tour id from the navigation arguments, loads the tour through the
 * view model, and renders the title, subtitle, expandable long text, header image and a station
 * list handled by StationListManager. Tour data flows from viewModel.stateData into render, then
 * renderTour, setTourData and setTourImage. Playback state arrives from three sources: the
 * back-stack savedStateHandle, playbackLiveData events and the player's UpdateListener callbacks.
 * Each is turned into Change.PlayingPlayer or Change.PausedPlayer. A tour ends through
 * tourStatusService.activeTourID: accepting the stop dialog sets hasTourEnded and posts null, and
 * the observer of that value then goes back.
 */
package com.zallanex.ladguide2.tour

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentTourBinding
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.mvi.Action
import com.zallanex.ladguide2.tour.mvi.Change
import com.zallanex.ladguide2.tour.mvi.State
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.DetailsFragmentConfig
import com.zallanex.ladguide2.utils.DialogUtil
import com.zallanex.ladguide2.utils.StationListManager
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import timber.log.Timber
import android.content.res.Resources

class TourFragment: Fragment(), UpdateListener {

    /**
     * Koin injects this lazily; its player is shared with StationListManager and is the target of
     * every play or pause call here.
     */
    private val viewModel : TourViewModel by inject()
    private val settingsManager: SettingsManager by inject()
    private val tourStatusService: TourStatusService by inject()
    private val tracker: ITrackingManager by inject()
    /**
     * Stays empty until onViewCreated reads the navigation arguments. toInt() throws
     * NumberFormatException if the id is not numeric.
     */
    private var tourId: String = ""
    /**
     * Set by setTourData on each data render and passed both to StationListManager and as a
     * navigation argument to station details.
     */
    private var tourTitle: String = ""
    private var _binding: FragmentTourBinding? = null
    /**
     * Becomes true only when the stop dialog is accepted. A null activeTourID therefore closes
     * this screen only after a stop made here.
     */
    private var hasTourEnded: Boolean = false

    /**
     * Built in onViewCreated before stateData is observed, because render uses it as soon as the
     * first state arrives.
     */
    private lateinit var stationListManager: StationListManager

    // Only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * The back callback is registered here with the fragment as lifecycle owner, so the dispatcher
     * drops it when the fragment is destroyed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentTourBinding.inflate(inflater, container, false)
        val root: View = binding.root
        setupCustomBackButton()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; any later use of binding throws until onCreateView runs
        // again.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenToNavigationCallBack()

        // Must exist before the stateData observer below, since LiveData can deliver a stored
        // state right away.
        stationListManager = StationListManager(
            viewModel.player,
            requireContext(),
            activity as MainActivity,
            settingsManager
        )

        viewModel.stateData.observe(viewLifecycleOwner) { state ->
            state?.let { this.render(it) }
        }

        viewModel.loadAnyText()

        tourId = TourFragmentArgs.fromBundle(requireArguments()).tourId
        // postValue is asynchronous, so activeTourID.value may still hold the old id for the rest
        // of this call.
        tourStatusService.activeTourID.postValue(tourId.toInt())

        // Runs after tourId is assigned, because loadTour takes it as its argument.
        viewModel.loadTour(tourId)

        setupFakeBackButtonBehaviour()

        setTourStatusServeObservations()

        // The adapter callbacks are set up before the RecyclerView is initialised with it.
        initAdapter()
        stationListManager.initRecycleView(binding.recyclerviewTourThumbnails, true)
        viewModel.hideMiniPlayer.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                (activity as MainActivity).hideMiniPlayer()
                // Drops the bottom padding to 0 once the mini player is hidden, keeping 16dp on
                // the sides.
                binding.recyclerviewTourThumbnails.setPadding(paddingPx(16), 0, paddingPx(16), paddingPx(0))
            }
        }
        // If the mini player is already showing when the view is created, 57dp of bottom space is
        // kept free for it.
        if ((activity as MainActivity).isMiniPlayerShow){
            addPaddingToBottomOfRecycleView()
        }
    }

    private fun initAdapter() {
        // Wires the three list callbacks. The first opens station details. The second stores the
        // MotionLayout transition so onViewStateRestored can restore it. The third toggles
        // playback.
        stationListManager.initAdapter(
            navigateToStationDetails = { station ->
                stationListManager.stations?.let {
                    // Builds the player's playlist from the current stations, starting at the
                    // tapped one. This step is skipped when the list is still null.
                    viewModel.player.initNGStationPlayList(
                        it, station
                    )
                }
                findNavController().navigate(
                    TourFragmentDirections
                        .actionTourFragmentToStationDetailsGraph(
                            getStationIdInCaseOfComparisonParentStation(station.dataBaseNGStation),
                            tourTitle,
                            false,
                            tourId.toInt()
                        )
                )
            },
            saveMotionLayoutState = {
                viewModel.saveState(
                    binding.tourMotionLayout.startState,
                    binding.tourMotionLayout.endState,
                    binding.tourMotionLayout.progress
                )
            },
            checkPlayingStatus = {
                addPaddingToBottomOfRecycleView()
                checkPlayingStatus(it)
            },
        )
    }

    /**
     * Reads the result that a later destination writes into this entry's savedStateHandle under
     * DETAILS_FRAGMENT_CONFIG. On return, the play/pause state shown here matches what happened
     * there.
     */
    private fun listenToNavigationCallBack() {
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<DetailsFragmentConfig>(DETAILS_FRAGMENT_CONFIG)
            ?.observe(viewLifecycleOwner) { config ->
                if (config.isPlaying) {
                    viewModel.dispatch(Change.PlayingPlayer)
                }
                else {
                    viewModel.dispatch(Change.PausedPlayer)
                }
            }
    }

    private fun setTourStatusServeObservations() {
        // This fires on every change, but it acts only when the id is null and the stop came from
        // this screen. The flag is cleared first so a repeated null does not go back twice.
        tourStatusService.activeTourID.observe(viewLifecycleOwner){
            if (tourStatusService.activeTourID.value == null && hasTourEnded){
                hasTourEnded = false
                requireActivity().onBackPressed()
            }
        }
        // The emitted value is ignored; the stopTourDialogDisplay flag decides. Clearing it before
        // showing the dialog means each request shows the dialog once.
        tourStatusService.stopDialogVisibility.observe(viewLifecycleOwner) {
            if (tourStatusService.stopTourDialogDisplay) {
                tourStatusService.stopTourDialogDisplay = false
                showStopTourDialog()
            }
        }
    }

    /**
     * Toggles by the station's current flag. A playing station is paused; any other station
     * starts, and the value handed back is dispatched together with the station.
     */
    private fun checkPlayingStatus(station: Station) {
        if (station.isPlaying) {
            stationListManager.handlePausing {
                viewModel.dispatch(Action.PausePlayer)
            }
        }
        else {
            stationListManager.handlePlaying(station){
                viewModel.dispatch(Action.StartedPlayer(it,station))
            }
        }
    }


    /**
     * The dataLoaded branch requires a non-null title and station list; a null one throws. Render
     * states other than the three handled are ignored.
     */
    fun render(state: State) {
        when (state.renderState) {
            RenderState.loadError -> {
                Toast.makeText(
                    requireContext(),
                    "Error loading tour",
                    Toast.LENGTH_LONG
                ).show()
            }
            RenderState.dataLoaded -> {
                renderTour(
                    state.tourTitle!!,
                    state.stations!!,
                    state.tourSubtitle,
                    state.tourImagePath,
                    state.isPlaying,
                    state.longText
                )
            }
            RenderState.loadingData -> {
                Timber.tag("ContentValues").d("Loading tours")
            }
            else -> { }
        }
    }

    private fun renderTour(
        tourTitle: String,
        newStationList: List<Station>,
        tourSubtitle: String?,
        tourImagePath: String?,
        isPlaying: Boolean,
        longText: String?
    ) {
        // Must come before the next line, because it assigns this.tourTitle. Swapping them would
        // pass the previous title, which is empty on the first render.
        setTourData(tourTitle, tourSubtitle, tourImagePath, longText)
        stationListManager.tourTitle = this.tourTitle
        stationListManager.render(newStationList,isPlaying)
    }

    private fun setTourData(
        tourTitle: String,
        tourSubtitle: String?,
        tourImagePath: String?,
        longText: String?
    ) {
        this.tourTitle = tourTitle
        binding.textTourTitle.text = tourTitle
        binding.longText.text = longText
        binding.textTourSubtitle.text = tourSubtitle
        if (tourSubtitle.isNullOrEmpty())
            binding.textTourSubtitle.visibility = View.GONE
        if (longText.isNullOrEmpty()){
            binding.longTextLinearLayout.visibility = View.GONE
            binding.seeMoreLayout.visibility = View.GONE
            binding.longText.visibility = View.GONE
        }
        // Each render replaces the previous click listener instead of adding a second one.
        setOnSeeMoreClickListener()
        setTourImage(tourImagePath)
    }


    /**
     * Adds 70 when an image path is present. For example, 200 gives 270 with an image and stays
     * 200 when the path is null or empty.
     */
    private fun calculateToolBarHeight(textLayoutHeight: Int, tourImagePath: String?): Int {
        val extraVerticalSpace = if (tourImagePath.isNullOrEmpty()) 0 else 70
        return textLayoutHeight + extraVerticalSpace
    }

    private fun setTourImage(tourImagePath: String?) {
        // A null or empty path hides the card and the image, and Picasso gets a null path, so no
        // URL is fetched.
        val isLoaded = !tourImagePath.isNullOrEmpty()
        binding.cardView.visibility = if (isLoaded) View.VISIBLE else View.GONE
        binding.tourImage.visibility = if (isLoaded) View.VISIBLE else View.GONE
        Picasso.get()
            .load(if (isLoaded) Util.getFullPathUrl(tourImagePath, settingsManager.downloadMode) else null)
            .fit()
            .centerCrop()
            .placeholder(R.drawable.image_thumbnail_placeholder)
            .into(binding.tourImage)

        binding.textLayout.requestLayout() // Call requestLayout on the layout
        // After requestLayout, the height is read at once only if the view was already laid out
        // and no layout is pending. Otherwise the listener waits for the next layout pass.
        if (ViewCompat.isLaidOut(binding.textLayout) && !binding.textLayout.isLayoutRequested) {
            // Layout is already done, get the height immediately
            val textLayoutHeight = binding.textLayout.height
            Log.e("TheHeight",textLayoutHeight.toString())
            val layoutParams = binding.toolBar.layoutParams as ViewGroup.MarginLayoutParams
            // The toolbar height is matched to the text block only when the image shows; otherwise
            // the toolbar keeps its current height.
            if (binding.tourImage.visibility == View.VISIBLE) {
                layoutParams.height = textLayoutHeight
                binding.toolBar.layoutParams = layoutParams
            }
        } else {
            // Layout is not done yet, use addOnLayoutChangeListener
            binding.textLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Remove the listener to avoid multiple calls
                    v.removeOnLayoutChangeListener(this)
                    val textLayoutHeight = binding.textLayout.height
                    Log.e("TheHeight",textLayoutHeight.toString())
                    val layoutParams = binding.toolBar.layoutParams as ViewGroup.MarginLayoutParams
                    if (binding.tourImage.visibility == View.VISIBLE) {
                        layoutParams.height = textLayoutHeight
                        binding.toolBar.layoutParams = layoutParams
                    }
                }
            })
        }
    }

    private fun setOnSeeMoreClickListener() {
        binding.seeMore.setOnClickListener {
            // Any maxLines other than 2 counts as expanded. The first tap therefore depends on the
            // value the layout starts with.
            if (binding.longText.maxLines == 2){
                binding.longText.maxLines = 50
                binding.seeMore.text = getString(R.string.see_less)
            }
            else{
                binding.longText.maxLines = 2
                binding.seeMore.text = getString(R.string.see_more)
            }
        }
    }

    /**
     * Uses the same rule as the system back callback: inside a tour it asks before leaving,
     * otherwise it navigates up.
     */
    private fun setupFakeBackButtonBehaviour() {
        binding.fakeBackButton.faketoolbarBack.visibility = View.VISIBLE
        binding.fakeBackButton.faketoolbarBack.setOnClickListener {
            if (currentlyInTour() == true) {
                showStopTourDialog()
            } else {
                findNavController().navigateUp()
            }
        }
    }


    fun showStopTourDialog(){
        DialogUtil.showStopTourDialog(
            requireContext(),
            layoutInflater,
            onClickListenerAccept = { dialog ->
                tracker.tourStop()
                hasTourEnded = true
                tourStatusService.activeTourID.postValue(null)
                stationListManager.hideAndStopMiniPlayer()
                viewModel.player.deletePlayerData()
            },
            onClickListenerDismiss = {
                tracker.tourReturn()
            }
        )
        // Logged every time the dialog is shown, whatever the user then picks.
        tracker.screen("CloseTourPopup")
    }

    private fun setupCustomBackButton() {
        val onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (currentlyInTour() == true) {
                showStopTourDialog()
            } else {
                findNavController().navigateUp()
            }
        }
        onBackPressedCallback.isEnabled = true
    }
   /**
    * True for any active tour id, not only this screen's tourId.
    */
   private fun currentlyInTour() = (tourStatusService.activeTourID.value != null)



    override fun onResume() {
        super.onResume()
        // Play and Pause events update both the rendered state and the player itself; other events
        // are ignored here.
        viewModel.playerEventService.playbackLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { playbackEvent ->
                when(playbackEvent) {
                    is PlaybackEvent.Play -> {
                        viewModel.dispatch(Change.PlayingPlayer)
                        viewModel.player.start()
                    }
                    is PlaybackEvent.Pause -> {
                        viewModel.dispatch(Change.PausedPlayer)
                        viewModel.player.pause()
                    }
                    else -> { }
                }
            }
        }
        // The listener stays registered until onDestroy, so callbacks can still arrive between
        // onDestroyView and onDestroy.
        viewModel.player.addUpdateListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.player.removeUpdateListener(this)
    }

    /**
     * Progress ticks and buffering changes do not affect this screen.
     */
    override fun onTick(currentProgress: Int, formattedProgress: String) {
    }

    override fun onBuffering(isBuffering: Boolean) {
    }

    /**
     * Turns a prepared station into a Play event carrying its title. The onResume observer then
     * dispatches PlayingPlayer and starts the player.
     */
    override fun onPrepared(station: NGStation?) {
        station?.let {
            viewModel.playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(true,it.title)))
        }
    }

    override fun onComplete() {
        viewModel.dispatch(Change.PausedPlayer)
        // This fragment's playback observer ignores AudioEnded, so here only the dispatched
        // PausedPlayer changes the state.
        viewModel.playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.AudioEnded))
    }

    override fun onPauseEvent() {
        viewModel.dispatch(Change.PausedPlayer)
    }

    override fun onPlayEvent() {
        viewModel.dispatch(Change.PlayingPlayer)
    }



    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The transition is restored only when both saved state ids exist. Progress is restored
        // separately, even without them.
        if (viewModel.motionLayoutStartState != null && viewModel.motionLayoutEndState != null) {
            binding.tourMotionLayout.setTransition(
                viewModel.motionLayoutStartState!!,
                viewModel.motionLayoutEndState!!
            )
        }
        viewModel.motionLayoutProgress?.let { binding.tourMotionLayout.setProgress(it) }
    }

    private fun addPaddingToBottomOfRecycleView() {
        val bottomPadding = paddingPx(57)
        // Add padding to the bottom of the RecyclerView
        binding.recyclerviewTourThumbnails.setPadding(paddingPx(16), 0, paddingPx(16), bottomPadding)
    }


    /**
     * Converts dp to px with rounding to the nearest value. At density 2.75, 16 gives 44.5, which
     * becomes 44, and 57 gives 157.25, which becomes 157.
     */
    private fun paddingPx(paddingDp: Int): Int {
        val scale = resources.displayMetrics.density
        return (paddingDp * scale + 0.5f).toInt()
    }


}

/**
 * The key under which a following destination stores its DetailsFragmentConfig for
 * listenToNavigationCallBack.
 */
const val DETAILS_FRAGMENT_CONFIG = "DETAILS_FRAGMENT_CONFIG"

val Int.px: Int
    get() {
        // Uses the system display metrics and truncates. At density 2.75, 10.px gives 27.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

val Int.dp: Int
    get() {
        // The reverse conversion, also truncated. At density 2.75, 100.dp gives 36.
        return (this / Resources.getSystem().displayMetrics.density).toInt()
    }
