package com.zallanex.ladguide2.station_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.StationDetailsGraphArgs
import com.zallanex.ladguide2.TabHomeDirections
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentStationDetailsBinding
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.poi.mvi.PoiStateType
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.poi.ui.PoiRenderer
import com.zallanex.ladguide2.poi.ui.PoiViewpagerHandler
import com.zallanex.ladguide2.services.FavouriteException
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.mvi.Action
import com.zallanex.ladguide2.station_details.mvi.Change
import com.zallanex.ladguide2.station_details.mvi.State
import com.zallanex.ladguide2.tour.DETAILS_FRAGMENT_CONFIG
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.DetailsFragmentConfig
import com.zallanex.ladguide2.utils.DialogUtil
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.TimeUtils
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.zallanex.ladguide2.utils.hasAudio
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The detail page of one station: images (full screen on tap), texts and video thumbnails
 * (PoiRenderer), audio play/pause, favourite, related stations and a games button. Opened from a
 * running tour, it follows the shared player to the tour's next or previous station and offers
 * the end-of-tour dialog after the last one.
 */
class StationDetailsFragment : Fragment(), UpdateListener, PoiRenderer.VideoClickListener {

    private var _binding: FragmentStationDetailsBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    val binding get() = _binding!!
    private val viewModel: StationDetailsViewModel by viewModel()
    private val favouritesServiceImpl: FavouritesServiceImpl by inject()
    private val ngContentManager: NGContentManager by inject()
    private val poiRenderer: PoiRenderer by inject()
    private val settingsManager: SettingsManager by inject()
    private val tourStatusService: TourStatusService by inject()
    private val tracker: ITrackingManager by inject()

    private lateinit var args: StationDetailsGraphArgs
    private lateinit var poiViewpagerHandler: PoiViewpagerHandler
    private lateinit var relatedContentAdapter: StationRelatedContentAdapter

    /**
     * The station whose content is on the page; content is rendered once per view.
     */
    private var renderedStation: NGStation? = null
    private var tourStations: List<NGStation> = emptyList()
    private var endTourDialogOffered = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStationDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args = StationDetailsGraphArgs.fromBundle(requireArguments())

        viewModel.stateData.observe(viewLifecycleOwner) { state ->
            state?.let { render(it) }
        }
        viewModel.dispatch(Action.LoadStation(args.stationId))

        viewModel.hideMiniPlayer.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                (activity as MainActivity).hideMiniPlayer()
            }
        }

        if (isInActiveTour()) {
            tourStations = viewModel.getTourStations(args.tourId).orEmpty()
        }

        setTourTitle()
        setupFakeBackButton()
        setupCustomBackButton()
        setAppBarOnOffsetChangedListener()
        initRelatedContent()

        if (args.showEndTourDialog && savedInstanceState == null && !endTourDialogOffered) {
            endTourDialogOffered = true
            showEndTourDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("StationDetails")
        viewModel.observePlaybackEvents()
        viewModel.player.addUpdateListener(this)
        viewModel.setPlayingStatus(args.stationId, args.showEndTourDialog)
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopObservingPlaybackEvents()
        viewModel.player.removeUpdateListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        renderedStation = null
        _binding = null
    }

    private fun render(state: State) {
        state.station?.let { station ->
            if (renderedStation?.id != station.id) {
                renderedStation = station
                renderStation(station)
            }
            setPlayPauseDrawable(state.isPlaying)
            setupPlayButton(station, state.isPlaying)
        }
        handleLiking(state.poiStateType)
    }

    private fun renderStation(station: NGStation) {
        station.loadTitle(Statics.CURRENT_LANGUAGE)
        binding.stationTitle.text = station.title
        // The games read the English title for their tracking.
        stationTitle = station.getTitleByLanguage("en").orEmpty()
        tracker.poi(stationTitle)

        renderGallery(station)
        renderContent(station)
        renderAudioDuration(station)
        setupLikeButton(station.id)
        renderRelatedContent(station)
        setupGamesButton(station.id)
    }

    private fun setTourTitle() {
        if (args.tourTitle.isBlank()) {
            binding.tourTitleLayout.visibility = View.GONE
        } else {
            binding.tourTitle.text = args.tourTitle
        }
    }

    /**
     * Image order as on the POI sheet: station thumbnail, then each child's main image, then the
     * slideshow images the handler takes from the station's contents.
     */
    private fun renderGallery(station: NGStation) {
        poiViewpagerHandler = PoiViewpagerHandler(
            poiViewPager = binding.viewpagerGalleryPoi,
            poiViewPagerIndicatorParent = binding.pagerIndicatorGalleryPoi,
            controlLayout = binding.titlePlayLayout,
            imagesMap = station.contentList,
            downloadMode = settingsManager.downloadMode
        ) { imageUris, position ->
            findNavController().navigate(
                StationDetailsFragmentDirections.actionStationDetailsFragmentToFullscreenImageFragment(
                    imageUris.toTypedArray(),
                    position
                )
            )
        }

        val thumbnailPath = station.getStationThumbnailPath(false)
        if (!thumbnailPath.isNullOrBlank()) {
            poiViewpagerHandler.addImageUri(Util.getFullPathUrl(thumbnailPath, settingsManager.downloadMode))
        }
        station.childStations?.forEach { childStation ->
            val mainImagePath = childStation.mainImagePath
            if (!mainImagePath.isNullOrBlank()) {
                poiViewpagerHandler.addImageUri(Util.getFullPathUrl(mainImagePath, settingsManager.downloadMode))
            }
        }
        poiViewpagerHandler.fillViewPager(context)
    }

    /**
     * PoiRenderer inserts each view at the top of the container, so the video thumbnails are
     * rendered before the text that shows above them.
     */
    private fun renderContent(station: NGStation) {
        val container = binding.wrapperIncludedItem
        container.removeAllViews()

        station.contentList?.reversed()?.forEach { content ->
            content.fileList?.reversed()?.forEach { file ->
                if (file.isVideo && file.language == Statics.CURRENT_LANGUAGE) {
                    poiRenderer.renderVideoThumbnails(station, file, container, this)
                }
            }
        }

        val scrollToTheBottom: () -> Unit = {
            binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
        }
        val childStations = station.childStations.orEmpty()
        if (station.type == StationType.Comparison.value && childStations.isNotEmpty()) {
            poiRenderer.renderComparisonTextBody(
                null, station, childStations, container,
                getString(R.string.see_more), getString(R.string.see_less), scrollToTheBottom
            )
        } else {
            poiRenderer.renderTextBody(
                null, station, container,
                getString(R.string.see_more), getString(R.string.see_less), scrollToTheBottom
            )
        }
    }

    private fun renderAudioDuration(station: NGStation) {
        if (hasAudio(station)) {
            binding.audioDurationLayout.visibility = View.VISIBLE
            binding.playPauseLayout.visibility = View.VISIBLE
            binding.audioDuration.text = TimeUtils.formatMillis(viewModel.getAudioDuration(station))
        } else {
            binding.audioDurationLayout.visibility = View.GONE
            binding.playPauseLayout.visibility = View.GONE
        }
    }

    /**
     * Play sets the shared player's list first: the running list (a tour's) when it holds this
     * station, otherwise this station alone. The mini player is shown as on the tour screen.
     */
    private fun setupPlayButton(station: NGStation, isPlaying: Boolean) {
        binding.stationDetailsPlayPause.setOnClickListener {
            if (isPlaying) {
                viewModel.dispatch(Action.PausePlayer)
            } else {
                val player = viewModel.player
                val playlist = player.playlistStations.orEmpty()
                    .takeIf { list -> list.any { it.id == station.id } } ?: listOf(station)
                if (!player.isPlayerInitialized(station.id)) {
                    player.initNGStationPlayList(playlist, Station.fromNGStationToStation(station))
                    (activity as MainActivity).initializeMiniPlayer(
                        Station.fromNGStationToStation(station),
                        args.tourTitle.ifBlank { null }
                    )
                }
                binding.stationDetailsPlayPause.visibility = View.GONE
                binding.stationDetailsPlayingLoading.visibility = View.VISIBLE
                viewModel.dispatch(Action.StartedPlayer)
            }
        }
    }

    /**
     * Every state ends the loading shown after a tap on play.
     */
    private fun setPlayPauseDrawable(isPlaying: Boolean) {
        binding.stationDetailsPlayingLoading.visibility = View.GONE
        binding.stationDetailsPlayPause.visibility = View.VISIBLE
        binding.stationDetailsPlayPause.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
            )
        )
    }

    /**
     * The heart toggles the favourite through FavouritesServiceImpl; the state then shows it.
     */
    private fun setupLikeButton(id: Int) {
        handleLiking(
            if (favouritesServiceImpl.isStationFavourited(id)) PoiStateType.LIKED else PoiStateType.DISLIKED
        )
        binding.imageActionsHeart.setOnClickListener {
            try {
                if (favouritesServiceImpl.isStationFavourited(id)) {
                    favouritesServiceImpl.dislikeStation(id)
                    tracker.trackunFavorite(stationTitle)
                    viewModel.dispatch(Change.Disliked)
                } else {
                    favouritesServiceImpl.favouriteStation(id)
                    tracker.trackFavorite(stationTitle)
                    viewModel.dispatch(Change.Liked)
                    (activity as MainActivity).startHeartAnimation()
                }
            } catch (e: FavouriteException) {
                Timber.d(e)
            }
        }
    }

    private fun handleLiking(poiStateType: PoiStateType) {
        when (poiStateType) {
            PoiStateType.LIKED -> binding.imageActionsHeart.setImageResource(R.drawable.add_full)
            PoiStateType.DISLIKED -> binding.imageActionsHeart.setImageResource(R.drawable.add)
            else -> {}
        }
    }

    private fun initRelatedContent() {
        relatedContentAdapter = StationRelatedContentAdapter { station ->
            openStationDetails(getStationIdInCaseOfComparisonParentStation(station), false)
        }
        binding.relatedContentRv.adapter = relatedContentAdapter
    }

    /**
     * Related content: a station's own child stations, or for a child station the other children
     * of its parent. A comparison shows its children in its text instead.
     */
    private fun renderRelatedContent(station: NGStation) {
        val related = when {
            station.type == StationType.Comparison.value -> emptyList()
            !station.childStations.isNullOrEmpty() -> station.childStations
            else -> station.parentStation?.loadChildStations().orEmpty().filter { it.id != station.id }
        }
        binding.relatedContent.visibility = if (related.isEmpty()) View.GONE else View.VISIBLE
        relatedContentAdapter.submitList(related)
    }

    private fun setupGamesButton(stationId: Int) {
        binding.learnMore.visibility = View.GONE
        // Errors leave the button hidden.
        ngContentManager.isStationHasGame(stationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stationHasGame ->
                if (_binding != null && stationHasGame) {
                    binding.learnMore.visibility = View.VISIBLE
                    binding.learnMore.setOnClickListener {
                        // The game is chosen through the static field, then showGame opens the host.
                        gameStationId = stationId
                        GameDialogHostFragment.showGame.postValue(true)
                    }
                }
            }, { Timber.d(it) })
    }

    override fun onVideoThumbnailClicked(
        stationId: String,
        language: String,
        videoUri: String,
        videoTitle: String
    ) {
        // The station's audio would play under the video, so it is paused first.
        if (viewModel.player.isPlaying) viewModel.dispatch(Action.PausePlayer)
        findNavController().navigate(
            StationDetailsFragmentDirections.actionStationDetailsFragmentToVideoPlayerFragment(
                videoUri, videoTitle, stationId, language
            )
        )
    }

    private fun setupFakeBackButton() {
        binding.fakeBackButton.faketoolbarBack.visibility = View.VISIBLE
        binding.fakeBackButton.faketoolbarBack.setOnClickListener {
            navigateBack()
        }
    }

    private fun setupCustomBackButton() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            navigateBack()
        }
    }

    /**
     * The screen below reads the player's state from DETAILS_FRAGMENT_CONFIG when it shows again.
     */
    private fun navigateBack() {
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            DETAILS_FRAGMENT_CONFIG,
            DetailsFragmentConfig(viewModel.player.isPlaying, args.isComingFromKeypad)
        )
        findNavController().navigateUp()
    }

    private fun isInActiveTour() =
        args.tourId != -1 && tourStatusService.activeTourID.value == args.tourId

    /**
     * Opens another station's page in place of this one, so back still leads to the screen this
     * page was opened from.
     */
    private fun openStationDetails(stationId: Int, inTour: Boolean, showEndTourDialog: Boolean = false) {
        findNavController().navigate(
            TabHomeDirections.actionStationDetailsFragment(
                stationId,
                if (inTour) args.tourTitle else "",
                showEndTourDialog,
                if (inTour) args.tourId else -1,
                inTour
            ),
            NavOptions.Builder()
                .setPopUpTo(findNavController().currentDestination?.id ?: -1, true)
                .build()
        )
    }

    private fun showEndTourDialog() {
        DialogUtil.showStopTourDialog(
            requireContext(),
            layoutInflater,
            {
                tracker.tourStop()
                tourStatusService.activeTourID.postValue(null)
                (activity as MainActivity).stopMiniPlayer()
                (activity as MainActivity).hideMiniPlayer()
                viewModel.player.deletePlayerData()
                (activity as MainActivity).forceNavigateHomeAndToTourOverview()
            },
            {
                tracker.tourReturn()
            }
        )
        tracker.screen("CloseTourPopup")
    }

    /**
     * In a running tour the page follows the player: a tour station prepared by the mini player's
     * next or previous (or by auto play) opens that station's page.
     */
    override fun onPrepared(station: NGStation?) {
        if (station == null) return
        activity?.runOnUiThread {
            if (_binding != null && isInActiveTour() && station.id != args.stationId
                && tourStations.any { it.id == station.id }
            ) {
                openStationDetails(station.id, true)
            }
        }
    }

    /**
     * The end of the tour's last station's audio offers to end the tour.
     */
    override fun onComplete() {
        activity?.runOnUiThread {
            if (_binding != null && isInActiveTour() && tourStations.lastOrNull()?.id == args.stationId) {
                showEndTourDialog()
            }
        }
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {
    }

    override fun onPlayEvent() {
    }

    override fun onPauseEvent() {
    }

    override fun onBuffering(started: Boolean) {
    }

    companion object {
        /**
         * The station whose game the games dialog opens; -1 means none.
         */
        var gameStationId: Int = -1

        /**
         * The English title of the station last shown, for the games' tracking.
         */
        var stationTitle: String = ""
    }
}
