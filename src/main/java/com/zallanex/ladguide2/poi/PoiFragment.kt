/*
 * Shows one point-of-interest station as a screen with an image gallery, audio controls, a
 * mirrored mini player, a favourite toggle and a hand-off to station games. onViewCreated reads
 * the navigation arguments, dispatches Action.LoadPoi and routes every non-null state from
 * viewModel.stateData through render, which updates the UI according to poiStateType. The shared
 * player reports back through the UpdateListener callbacks (prepare, tick, complete, buffering)
 * between onResume and onDestroyView. Ticks are posted to the main looper. State outside the
 * fragment is shared through the companion's isAutPlay and the static LiveData on
 * GameDialogHostFragment. Views exist only between onCreateView and onDestroyView, so asynchronous
 * callbacks check _binding before touching them.
 */
package com.zallanex.ladguide2.poi

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.microsoft.appcenter.utils.HandlerUtils
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.PoiGraphArgs
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentPoiBinding
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.home.isOnDevVariant
import com.zallanex.ladguide2.poi.mvi.Action
import com.zallanex.ladguide2.poi.mvi.Change
import com.zallanex.ladguide2.poi.mvi.PoiStateType
import com.zallanex.ladguide2.poi.mvi.State
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.poi.ui.PoiViewpagerHandler
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.ContentType
import com.zallanex.ladguide2.utils.TimeUtils
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.onDebouncedListener
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Implements UpdateListener so the view model's player can push playback events here. The fragment
 * is registered as that listener in onResume and unregistered in onDestroyView.
 */
class PoiFragment : Fragment(), UpdateListener {
    private var _binding: FragmentPoiBinding? = null
    /**
     * Throws once _binding has been cleared in onDestroyView, so callbacks that can arrive late
     * check _binding instead of using this accessor.
     */
    val binding get() = _binding!!
    val viewModel: PoiViewModel by viewModel()
    val tourStatusService: TourStatusService by inject()
    val playerEventService: PlayerEventService by inject()
    val settingsManager: SettingsManager by inject()
    private val tracker: ITrackingManager by inject()
    private val favouritesServiceImpl: FavouritesServiceImpl by inject()
    private val ngContentManager: NGContentManager by inject()
    /**
     * The value 0 is only an initial value. onViewCreated overwrites it from the navigation
     * arguments, and the like and dislike dispatches read it later.
     */
    var stationId: Int? = 0
    var tourTitle: String? = null
    var tourId: Int? = 0
    /**
     * Assigned only in renderGallery, so it is uninitialised until the first STATION_LOADED state
     * has been rendered.
     */
    lateinit var poiViewpagerHandler: PoiViewpagerHandler
    private var hasTourEnded = false
    /**
     * Filled asynchronously by getGame. Until that query returns it stays false, so a completion
     * that comes first is treated as a station without a game.
     */
    private var hasGame = false
    private var swipeLeftAllowed = false
    private var swipeRightAllowed = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        _binding = FragmentPoiBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each fromBundle call parses the arguments bundle again. The values are copied into
        // fields so that later callbacks do not depend on the bundle.
        stationId = PoiGraphArgs.fromBundle(requireArguments()).stationId
        tourId = PoiGraphArgs.fromBundle(requireArguments()).tourId
        tourTitle = PoiGraphArgs.fromBundle(requireArguments()).tourTitle
        // The alpha passed by the caller is applied to the whole layout, so a caller can start the
        // screen transparent.
        binding.poiLayout.alpha = PoiGraphArgs.fromBundle(requireArguments()).alpha


        val isLoading = PoiGraphArgs.fromBundle(requireArguments()).isLoading
        val isFromNextOrPrevious =
            PoiGraphArgs.fromBundle(requireArguments()).isFromNextOrPrevious
        val hideMiniPlayContainer =
            PoiGraphArgs.fromBundle(requireArguments()).hidePlayContainer

        // Loading starts before the observer below is registered. If the stationId argument is
        // null, the !! throws here.
        viewModel.dispatch(Action.LoadPoi(stationId!!))

        // The observer is tied to viewLifecycleOwner, so it stops once the view is destroyed.
        // isFromNextOrPrevious is captured once and passed into every render.
        viewModel.stateData.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                render(state, isFromNextOrPrevious)
            }
        }


        // Setup observers for TourStatusService
        addTourStatusServiceObserver()

        // Hide the container of the MiniPlayer if the navigation arguments ask for it
        checkHidingMiniPlayerContainer(hideMiniPlayContainer, view)

        // Setup +10 and -10 seconds seek listeners
        addSeekToTenSecondsListeners()

        // While audio is loading, both play buttons are swapped for buffering spinners and
        // previous/next are disabled. handlePlayingUI reverses all of this when a playing state
        // arrives.
        if (isLoading) {
            binding.containerLayoutPlayer.miniPlayerPlayPause.visibility = View.GONE
            binding.containerLayoutPlayer.miniPlayerBuffering.visibility = View.VISIBLE
            disableBack()
            disableForward()
            binding.poiPlayPause.visibility = View.GONE
            binding.poiBuffering.visibility = View.VISIBLE
        } else {
            // These only change anything when the player has a next or previous station. Otherwise
            // the buttons keep their inflated look.
            enableForward()
            enableBack()
        }

        setOnAutoPlayCheckListener()

        // Tapping the mini player expands the activity's bottom sheet. The cast assumes the host
        // is MainActivity and throws ClassCastException otherwise.
        binding.containerLayoutPlayer.root.setOnClickListener {
            (activity as MainActivity).expandBottomSheet()
        }

        setImagePagerHeightToThirdOfScreen()


        // A true value seeks to 0 before starting, so playback begins at the start of the audio
        // rather than where it stopped. A false value only pauses.
        GameDialogHostFragment.playPauseAudio.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.dispatch(Action.SeekPlayer(0))
                viewModel.dispatch(Action.StartPlayer)
            } else {
                viewModel.dispatch(Action.PausePlayer)
            }
        }
        // onResume registers the same observer again. LiveData ignores a repeat registration of
        // the same observer with the same owner, and onPause removes it.
        GameDialogHostFragment.autoPlayActiveListener.observe(viewLifecycleOwner, autoPlayLiveDataObserver)
    }

    /**
     * Both width and height are set to a third of the screen height, which makes the pager square.
     * For example, a 2400 px tall screen gives an 800x800 pager. If the activity is null, the
     * metrics stay at zero.
     */
    private fun setImagePagerHeightToThirdOfScreen() {
        val displayMetrics = DisplayMetrics()
        this.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val layoutParams = binding.viewpagerGalleryPoi.layoutParams
        layoutParams.apply {
            width = height / 3
            this.height = height / 3
        }
        binding.viewpagerGalleryPoi.layoutParams = layoutParams
    }

    private fun setOnAutoPlayCheckListener() {
        // The switch reflects the companion flag, which outlives this instance, so the user's
        // choice carries over to the next station screen.
        binding.autoPlaySwitch.isChecked = isAutPlay
        binding.autoPlaySwitch.setOnCheckedChangeListener { _, isChecked ->
            isAutPlay = isChecked
        }
    }

    private fun hideMiniPlayer() {
        (activity as MainActivity).hideMiniPlayer()
    }

    /**
     * The blocks below run independently for each state. A single state can therefore update the
     * seekbar, icons, heart and tour status all at once. A STATION_LOADED state reached through
     * next or previous also starts playback straight away.
     */
    fun render(state: State, isFromNextOrPrevious: Boolean) {
        if (state.poiStateType == PoiStateType.STATION_LOADED) {
            initStationUI(state)

            if (isFromNextOrPrevious) {
                viewModel.dispatch(Action.StartPlayer)
            }
        }


        // The seekbar uses the player's time units. The ten-second jumps and the /1000 conversion
        // to the mini progress bar show these are milliseconds.
        if (state.duration != null && state.formattedDuration != null) {
            setupSeekbar(state.duration, state.formattedDuration)
        }


        // The pause icon is shown either when the state says playing or when the shared player is
        // already playing this same station, for example when the user reopens a station that is
        // still playing.
        setPlayPauseDrawable(state.isPlaying, state.station?.id)

        // PROGRESS states skip this, so frequent progress updates do not keep resetting the
        // visibilities and click listeners.
        if (state.poiStateType != PoiStateType.PROGRESS) {
            if (state.isPlaying) {
                handlePlayingUI()
            } else {
                handlePausingUI()
            }
        }

        // Progress is applied only when the state carries both the raw value and its formatted
        // text, so the bar and label stay in step.
        if (state.poiStateType == PoiStateType.PROGRESS
            && state.progress != null && state.formattedProgress != null
        ) {
            binding.seekbarPoi.progress = state.progress
            binding.textSeekbarCurrentTimePoi.text = state.formattedProgress
        }
        // This runs after setPlayPauseDrawable, so for AUDIO_COMPLETED its play icon wins over the
        // one chosen above.
        setOnCompletePauseDrawable(state)

        handleLiking(state)

        if (state.poiStateType == PoiStateType.TOUR_STOPPED) {
            Timber.d("Stopped tour")
            // postValue delivers asynchronously on the main thread. The activeTourID observer in
            // addTourStatusServiceObserver then reacts to the null.
            tourStatusService.activeTourID.postValue(null)
        }
    }

    /**
     * Does nothing when the state has no station. The seek-on-release listener is attached only
     * when the state has audio, while the play buttons are wired in either case.
     */
    private fun initStationUI(state: State) {
        state.station?.let { station ->
            setMiniPlayerData(station)
            tourStatusService.lastVisitedPOI.postValue(station)
            renderGallery(station)
            setupLikeButton(station.id)

            if (state.hasAudio) {
                setupAudio()
            }
            binding.poiPlayPause.setOnClickListener {
                viewModel.dispatch(Action.StartPlayer)

            }
            binding.containerLayoutPlayer.miniPlayerPlayPause?.setOnClickListener {
                viewModel.dispatch(Action.StartPlayer)
            }
            // Called after the station has been handled, so the visited list records the id from
            // the current state.
            addPoiToRecentVisited()

        }

    }


    /**
     * In the paused state, tapping play optimistically switches both players to buffering and
     * locks previous/next before the player responds. The next playing state restores them through
     * handlePlayingUI.
     */
    private fun handlePausingUI() {
        binding.apply {
            poiPlayPause.setOnClickListener {
                viewModel.dispatch(Action.StartPlayer)
                poiBuffering.visibility = View.VISIBLE
                poiPlayPause.visibility = View.GONE
                containerLayoutPlayer.miniPlayerBuffering?.visibility = View.VISIBLE
                disableBack()
                disableForward()
                containerLayoutPlayer.miniPlayerPlayPause.visibility = View.GONE
            }
        }
        binding.containerLayoutPlayer.miniPlayerPlayPause?.setOnClickListener {
            viewModel.dispatch(Action.StartPlayer)
            binding.poiBuffering.visibility = View.VISIBLE
            binding.poiPlayPause.visibility = View.GONE
            binding.containerLayoutPlayer.miniPlayerBuffering?.visibility = View.VISIBLE
            disableBack()
            disableForward()
            binding.containerLayoutPlayer.miniPlayerPlayPause.visibility = View.GONE
        }
    }

    /**
     * In the playing state, the spinners are hidden, previous/next are re-enabled where the player
     * allows, and both play buttons are rewired to pause.
     */
    private fun handlePlayingUI() {
        binding.poiBuffering.visibility = View.GONE
        binding.containerLayoutPlayer.miniPlayerBuffering?.visibility = View.GONE
        enableBack()
        enableForward()
        binding.poiPlayPause.visibility = View.VISIBLE
        binding.containerLayoutPlayer.miniPlayerPlayPause.visibility = View.VISIBLE

        binding.poiPlayPause.setOnClickListener {
            viewModel.dispatch(Action.PausePlayer)

        }

        binding.containerLayoutPlayer.miniPlayerPlayPause?.setOnClickListener {
            viewModel.dispatch(Action.PausePlayer)

        }
    }

    /**
     * When audio finishes, the current-time label is set to the full duration, so the display
     * reads, for example, 3:25 of 3:25 instead of the last tick. Both buttons go back to the play
     * icon.
     */
    private fun setOnCompletePauseDrawable(state: State) {
        if (state.poiStateType == PoiStateType.AUDIO_COMPLETED) {
            binding.textSeekbarCurrentTimePoi.text = state.formattedDuration
            binding.poiPlayPause.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play
                )
            )
            binding.containerLayoutPlayer.miniPlayerPlayPause.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play
                )
            )

        }
    }

    /**
     * Replaces the heart listener installed by setupLikeButton with one that toggles the other
     * way. The English title is used only for tracking, and a missing title is sent as the text
     * "null".
     */
    private fun handleLiking(state: State) {
        if (state.poiStateType == PoiStateType.LIKED) {
            binding.imageActionsHeart.setImageResource(R.drawable.add_full)

            binding.containerActionHeart.setOnClickListener {
                val station = viewModel.stateData.value?.station?.getTitleByLanguage("en")
                tracker.trackunFavorite(station.toString())
                stationId?.let { viewModel.dispatch(Action.Disliked(it)) }
                beatHeart()
            }
        }
        if (state.poiStateType == PoiStateType.DISLIKED) {
            binding.imageActionsHeart.setImageResource(R.drawable.add)

            binding.containerActionHeart.setOnClickListener {
                val station = viewModel.stateData.value?.station?.getTitleByLanguage("en")
                tracker.trackFavorite(station.toString())
                stationId?.let { viewModel.dispatch(Action.Liked(it)) }
                (activity as MainActivity).startHeartAnimation()
                beatHeart()
            }
        }
    }

    /**
     * Shrinks the heart to 70% and, in the end action, animates it back to full size, giving a
     * single beat.
     */
    private fun beatHeart() {
        binding.imageActionsHeart.animate()
            .scaleX(0.7f)
            .scaleY(0.7f)
            .withEndAction {
                binding.imageActionsHeart.animate().scaleX(1.0f)
                    .scaleY(1.0f)
            }
    }

    private fun setPlayPauseDrawable(isPlaying: Boolean, stationID: Int?) {
        // The second condition covers the case where the state has not caught up but the shared
        // player is already playing this station.
        if (isPlaying || (stationID == viewModel.player.playbackStation?.id && viewModel.player.isPlaying)) {
            binding.poiPlayPause.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_pause
                )
            )
            binding.containerLayoutPlayer.miniPlayerPlayPause.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_pause
                )
            )
        } else {
            binding.poiPlayPause.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play
                )
            )
            binding.containerLayoutPlayer.miniPlayerPlayPause.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play
                )
            )
        }
    }

    /**
     * Alpha 0 hides the container visually, but it still takes up layout space and still receives
     * touches.
     */
    private fun checkHidingMiniPlayerContainer(hideMiniPlayContainer: Boolean, view: View) {
        if (hideMiniPlayContainer) {
            view.findViewById<View>(R.id.container_layout_player).alpha = 0f
        }
    }

    private fun addSeekToTenSecondsListeners() {
        // Forward taps are debounced for 1000 ms. Previous taps have no debounce.
        binding.tenSecNextLayout.onDebouncedListener(delayInClick = 1000) {
            seekToNextTenSec()
        }

        binding.tenSecPreviousLayout.setOnClickListener {
            seekToPreviousTenSec()
        }
    }

    /**
     * Jumps only when more than 10 s remain. For example, with a 60000 duration, a position of
     * 49000 moves to 59000, while 55000 is not below 50000 and is ignored. The seekbar is moved at
     * once so the UI does not wait for the next tick.
     */
    fun seekToNextTenSec() {
        if (viewModel.player.currentPosition < viewModel.player.duration - 10000) {
            viewModel.player.seekToPosition(viewModel.player.currentPosition + 10000)
            binding.seekbarPoi.progress = binding.seekbarPoi.progress + 10000
        }
    }

    /**
     * There is no remaining-time check here. Both the player position and the seekbar move back by
     * 10000.
     */
    fun seekToPreviousTenSec() {
        viewModel.player.seekToPosition(viewModel.player.currentPosition - 10000)
        binding.seekbarPoi.progress = binding.seekbarPoi.progress - 10000
    }

    /**
     * Reacts only when the active tour becomes null while hasTourEnded is set. The navigation pops
     * up to tab_home inclusively, so home is recreated on a cleared back stack.
     */
    private fun addTourStatusServiceObserver() {
        tourStatusService.activeTourID.observe(viewLifecycleOwner) {
            if (tourStatusService.activeTourID.value == null
                && hasTourEnded
            ) {
                hasTourEnded = false
                hideMiniPlayer()
                findNavController().navigate(
                    R.id.tab_home,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.tab_home, true).build()
                )
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("Destroyed", "yess")
        // The fragment is unregistered before the binding is dropped, so player callbacks stop
        // reaching this instance.
        viewModel.player.removeUpdateListener(this)
        _binding = null
    }

    /**
     * The observer is removed first, so resetting the shared flag to false does not reach this
     * fragment. The flag still reaches any other observers of autoPlayActiveListener.
     */
    override fun onPause() {
        super.onPause()

        GameDialogHostFragment.autoPlayActiveListener.removeObserver(autoPlayLiveDataObserver)
        GameDialogHostFragment.autoPlayActiveListener.value = false

        viewModel.stopObservingPlaybackEvents()
        Timber.d("PoiFragment - onPause()")
    }

    /**
     * This re-registers everything that onPause undid, plus the player update listener that
     * onDestroyView removes.
     */
    override fun onResume() {
        super.onResume()
        tracker.screen("POI")
        viewModel.observePlaybackEvents()
        viewModel.player.addUpdateListener(this)
        GameDialogHostFragment.autoPlayActiveListener.observe(viewLifecycleOwner, autoPlayLiveDataObserver)
    }

    /**
     * The favourite status is read again on every tap rather than cached, so repeated taps
     * alternate between like and dislike. Only the like branch tracks the event and triggers the
     * activity's heart animation.
     */
    private fun setupLikeButton(id: Int) {
        val isStationAddedToFavorites = favouritesServiceImpl.isStationFavourited(id)
        if (isStationAddedToFavorites) {
            binding.imageActionsHeart.setImageResource(R.drawable.add_full)
        } else {
            binding.imageActionsHeart.setImageResource(R.drawable.add)
        }
        binding.imageActionsHeart.visibility = View.VISIBLE

        binding.containerActionHeart.setOnClickListener {
            val isAdded = favouritesServiceImpl.isStationFavourited(id)
            val station = viewModel.stateData.value?.station?.getTitleByLanguage("en")
            if (isAdded) {
                viewModel.dispatch(Action.Disliked(id))
            } else {
                tracker.trackFavorite(station.toString())
                viewModel.dispatch(Action.Liked(id))
                (activity as MainActivity)
                    .startHeartAnimation()
            }
            beatHeart()
        }
    }

    /**
     * A false value is ignored. Only true resumes autoplay.
     */
    private val autoPlayObserver = { isActive: Boolean ->
        if (isActive) {
            viewModel.resumeAutoPlay()
        }
    }

    /**
     * Wrapping the lambda in a single Observer instance lets onPause remove the exact object that
     * was registered.
     */
    private val autoPlayLiveDataObserver = Observer(autoPlayObserver)

    /**
     * Reads the stored set, adds this id and writes it back as a set, so revisiting the same
     * station adds no duplicate. A missing station is stored as the text "null".
     */
    private fun addPoiToRecentVisited() {
        val poiId = viewModel.stateData.value?.station?.id.toString()
        val list = Util.readStringSetFromSharedPreferences(
            requireContext(),
            Util.Companion.PreferenceKey.VISITED_POIS
        ).toMutableList()
        list.add(poiId)
        Util.writeToSharedPreferences(
            requireContext(),
            Util.Companion.PreferenceKey.VISITED_POIS,
            list.toSet()
        )

    }

    /**
     * A new handler is built on every call. The station thumbnail is added first, followed by each
     * child station's main image and its slideshow images. The click callback is a no-op.
     */
    private fun renderGallery(ngStation: NGStation) {
        val galleryViewPager = binding.viewpagerGalleryPoi
        val galleryViewPagerIndicatorParent = binding.pagerIndicatorGalleryPoi
        val controlLayout = binding.controlLayout
        poiViewpagerHandler = PoiViewpagerHandler(
            poiViewPager = galleryViewPager,
            poiViewPagerIndicatorParent = galleryViewPagerIndicatorParent,
            controlLayout = controlLayout,
            imagesMap = ngStation.contentList,
            downloadMode = settingsManager.downloadMode
        ) { _, _ -> }

        val thumbnailPath = ngStation.getStationThumbnailPath(false)
        if (!thumbnailPath.isNullOrBlank()) {
            poiViewpagerHandler.addImageUri(
                Util.getFullPathUrl(
                    thumbnailPath,
                    settingsManager.downloadMode
                )
            )
            // The pager is filled once with just the thumbnail, then filled again at the end after
            // all the child images have been added.
            poiViewpagerHandler.fillViewPager(context)
        }

        for (childStation in ngStation.childStations) {
            val mainImagePath = childStation.mainImagePath
            poiViewpagerHandler.addImageUri(
                Util.getFullPathUrl(
                    mainImagePath,
                    settingsManager.downloadMode
                )
            )
            // The content list has to be loaded before it is read, and it can still be null
            // afterwards, which the check below handles.
            childStation.loadContentList()
            if (childStation.contentList != null) {
                for (content in childStation.contentList) {
                    // Only slideshow content contributes images. Each file's href is resolved to a
                    // full URL for the current download mode.
                    if (content.type == ContentType.Slideshow.value) {
                        for (slideImage in content.fileList) {
                            poiViewpagerHandler.addImageUri(
                                Util.getFullPathUrl(
                                    slideImage.href,
                                    settingsManager.downloadMode
                                )
                            )
                        }
                    }
                }
            }
        }
        poiViewpagerHandler.fillViewPager(context)
    }


    private fun setupSeekbar(duration: Int, formattedDuration: String) {
        binding.seekbarPoi.max = duration
        binding.textSeekbarCompleteTimePoi.text = formattedDuration
    }


    /**
     * Seeking happens only when the user releases the thumb, so dragging does not trigger a seek
     * for every step. A null seekBar seeks to 0.
     */
    private fun setupAudio() {
        binding.seekbarPoi.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.dispatch(Action.SeekPlayer(seekBar?.progress ?: 0))
            }
        })
    }

    private fun setMiniPlayerData(station: NGStation) {
        // The title is loaded for the current language before it is read into both the header and
        // the mini player.
        station.loadTitle(Statics.CURRENT_LANGUAGE)
        binding.title.text = station.title
        binding.title.setOnClickListener {
            (activity as MainActivity).navigateToStationDetails(station.id)
        }
        binding.containerLayoutPlayer.textTitleLayoutMiniPlayer.text = station.title
        // The tour title row is hidden when there is no tour title, for example when a station is
        // opened outside a tour.
        if (tourTitle.isNullOrEmpty()) {
            binding.containerLayoutPlayer.tourTitleLayoutMiniPlayer.visibility = View.GONE
        } else {
            binding.containerLayoutPlayer.tourTitleLayoutMiniPlayer.text =
                tourTitle

        }
        val photoPath = station.getStationThumbnailPath(false)

        // stationLiveData is posted only when a thumbnail path exists, together with the mini
        // player image.
        if (photoPath != null) {
            val imageStationItem = binding.containerLayoutPlayer.imageStationItem

            Picasso.get()
                .load(Util.getFullPathUrl(photoPath, settingsManager.downloadMode))
                .fit()
                .centerCrop()

                .placeholder(R.drawable.image_thumbnail_placeholder)
                .into(imageStationItem)
            GameDialogHostFragment.stationLiveData.postValue(station)
        }
    }


    /**
     * Sets each button enabled or disabled according to whether the player has a next or previous
     * station.
     */
    private fun setPreviousNextClickListener() {
        setupForwardButton()
        setupBackButton()
    }

    private fun setupBackButton() {
        if (viewModel.player.hasPrevious()) {
            enableBack()
        } else {
            disableBack()
        }
    }

    /**
     * Greys the back button and removes its listener, so taps do nothing until enableBack runs.
     */
    private fun disableBack() {
        binding.apply {
            imageMediaControlsPoiBack.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dark_grey
                )
            )
            imageMediaControlsPoiBack.setOnClickListener(null)
        }

    }

    /**
     * This does nothing when there is no previous station, so the button keeps whatever look and
     * listener it already had. A tap pauses playback and asks the activity to open the previous
     * station with isFromNextOrPrevious set, so the new screen starts playback when its station
     * loads.
     */
    private fun enableBack() {
        if (viewModel.player.hasPrevious()) {
            binding.apply {
                imageMediaControlsPoiBack.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.logoColor
                    )
                )
                imageMediaControlsPoiBack.setOnClickListener {
                    viewModel.dispatch(Action.PausePlayer)

                    viewModel.player.previousStationId?.let {
                        (activity as MainActivity).setupMiniPlayer(it, true, true, isFromNextOrPrevious = true, alpha = 1f)
                    }
                }
                swipeLeftAllowed = true
            }
        }
    }

    private fun setupForwardButton() {
        if (viewModel.player.hasNext()) {
            enableForward()
        } else {
            disableForward()
        }
    }

    private fun disableForward() {
        binding.apply {
            imageMediaControlsPoiForwards.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dark_grey
                )
            )
            imageMediaControlsPoiForwards.setOnClickListener(null)
        }

    }

    /**
     * A tap pauses through the reducer change, the action and the player directly before the
     * activity opens the next station, so the old audio stops before the new screen loads.
     */
    private fun enableForward() {
        if (viewModel.player.hasNext()) {
            binding.apply {
                imageMediaControlsPoiForwards.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.logoColor
                    )
                )
                imageMediaControlsPoiForwards.setOnClickListener {
                    viewModel.dispatch(Change.PauseAudio)
                    viewModel.dispatch(Action.PausePlayer)
                    viewModel.player.pause()
                    viewModel.player.nextStationId?.let {
                        (activity as MainActivity).setupMiniPlayer(it, true, true, isFromNextOrPrevious = true, alpha = 1f)
                    }
                }
                swipeRightAllowed = true
            }
        }
    }


    companion object {
        const val TAG = "com.zallanex.ladguide2.poi"
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process.
         */
        var isAutPlay = false
    }

    /**
     * Runs only while the fragment is added and has a view. The mini progress bar works in
     * seconds, so a duration of 185000 gives a max of 185. The game check is started here, so
     * hasGame is ready by completion in the usual case.
     */
    override fun onPrepared(station: NGStation?) {
        if (station != null && isAdded && _binding != null) {
            viewModel.poiStation = station

            viewModel.loadStation(station)
            getGame()
            viewModel.stateData.value?.apply {
                duration?.let {
                    _binding?.containerLayoutPlayer?.audioProgressBar?.max = it / 1000
                }
            }
            playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(true, viewModel.poiStation!!.title)))
        }
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {

        // Ticks are applied only when the player's current station is the one this screen shows,
        // so audio from another station cannot move this seekbar.
        if (isAdded && _binding != null && viewModel != null && viewModel.poiStation != null
            && viewModel.player.playbackStation != null && viewModel.poiStation!!.id == viewModel.player.playbackStation!!.id
        ) {
            // The update is posted to the main looper, and the guard is checked again inside
            // because the view can be destroyed between posting and running.
            Handler(Looper.getMainLooper()).post {
                if (isAdded && _binding != null) {
                    if (viewModel.duration != null) {
                        binding.seekbarPoi.progress = currentProgress
                        binding.textSeekbarCurrentTimePoi.text = formattedProgress
                        // The seekbar takes milliseconds while the mini bar takes seconds. For
                        // example, 42500 shows as 42.
                        binding.containerLayoutPlayer.audioProgressBar.progress =
                            currentProgress / 1000
                    } else {
                        // Without a known duration, both bars and the label are reset to zero.
                        binding.seekbarPoi.progress = 0
                        binding.textSeekbarCurrentTimePoi.text = TimeUtils.formatMillis(0)
                        binding.containerLayoutPlayer.audioProgressBar.progress = 0
                    }
                }
            }

        }
    }

    /**
     * Completion either opens a game or resumes autoplay, never both.
     */
    override fun onComplete() {
        viewModel.dispatch(Change.CompletedAudio)
        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.AudioEnded))
        if (canPlayGame(hasGame)) {
            openGame()
        } else {
            viewModel.resumeAutoPlay()
        }
    }

    private fun getGame() {
        if (viewModel.poiStation != null) {
            val stationId = viewModel.poiStation!!.id
            // The lookup runs on the io scheduler and the result is delivered on the main thread.
            // Errors are swallowed, so hasGame keeps its previous value.
            ngContentManager.isStationHasGame(stationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { stationHasGame -> this.hasGame = stationHasGame },
                    { _ -> })
        }

    }

    private fun openGame() {
        if (viewModel.poiStation != null) {
            // The station id is handed over through a static field before the show flag is posted,
            // so whoever observes showGame can read it.
            StationDetailsFragment.gameStationId = viewModel.poiStation!!.id
            GameDialogHostFragment.showGame.postValue(true)
        }


    }

    /**
     * All four conditions must hold. An unset interactive-mode value counts as false.
     */
    private fun canPlayGame(hasGame: Boolean): Boolean {
        return isOnDevVariant() &&
                hasGame
                && (GameDialogHostFragment.enableInteractiveMode.value
                ?: false)
                && viewModel.poiStation != null
    }

    /**
     * Only the start of buffering is handled here. The spinner is hidden again by handlePlayingUI
     * when a playing state is rendered. The view check skips the update once the view is gone.
     */
    override fun onBuffering(started: Boolean) {

        HandlerUtils.runOnUiThread {
            if (started && view != null) {
                binding.poiPlayPause.visibility = View.GONE
                binding.poiBuffering.visibility = View.VISIBLE
            }
        }
    }

    /**
     * External pause and play events go through the view model, so the state and UI update the
     * same way as after a button tap.
     */
    override fun onPauseEvent() {
        viewModel.dispatch(Action.PausePlayer)
    }

    override fun onPlayEvent() {
        viewModel.dispatch(Action.StartPlayer)
    }
}
