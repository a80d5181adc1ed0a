/*
 * Shows the mini player bar and keeps it in step with the view model. onViewCreated observes
 * stateData, and each State passes through render. render sets the bar's visibility, the
 * play/pause icon and its click action, the title tap that jumps to the current station, and the
 * stop-tour dialog. Button taps go back to the view model as dispatched Actions, and playback
 * events are observed only between onResume and onPause. Hiding the bar and navigating are handed
 * to the host activity, which is cast to MainActivity.
 */
package com.zallanex.ladguide2.poi.miniplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentMiniPlayerBinding
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.miniplayer.mvi.Action
import com.zallanex.ladguide2.poi.miniplayer.mvi.State
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.DialogUtil
import com.zallanex.ladguide2.utils.NavigationUtils
import com.zallanex.ladguide2.utils.Util
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MiniPlayerFragment(
    private val currentNavController: LiveData<NavController>,
) : Fragment() {

    private var _binding: FragmentMiniPlayerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    val viewModel: MiniPlayerViewModel by viewModel()

    val tourStatusService: TourStatusService by inject()
    val playerEventService: PlayerEventService by inject()
    private val tracker: ITrackingManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentMiniPlayerBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so render only runs while the view and its binding exist.
        viewModel.stateData.observe(viewLifecycleOwner) { state ->
            state?.let { render(it) }
        }

        tourStatusService.activeTourID.observe(viewLifecycleOwner) {
            it?.let {  Timber.d("MiniPlayer - MPFragment - active tour id changed to $it...") }
        }
    }

    fun render(state: State) {
        // An initial play shows the bar even when isPlaying is false.
        if (state.initialPlay) {
            Timber.d("Initial play")
            binding.containerLayoutMiniPlayer.root.visibility = View.VISIBLE
        }

        if (state.isPlaying) {
            Timber.d("Is playing - show the miniplayer")
            showMiniplayerPauseButton()
            binding.containerLayoutMiniPlayer.root.visibility = View.VISIBLE
        } else {
            Timber.d("We are in state $state")

            // The bar is hidden only when this is not an initial play and no tour is active;
            // during a tour a paused bar stays visible with a play button.
            if (!state.initialPlay && tourStatusService.activeTourID.value == null) {
                Timber.d("Neither playing nor initial, not in a tour - hide miniplayer")
                (activity as MainActivity).hideMiniPlayer()
            }
            showMiniplayerPlayButton()
        }

        if (state.isLiked) {
            setupLiked()
        } else setupDisliked()

        if (state.title != null) {
            binding.containerLayoutMiniPlayer.textTitleLayoutMiniPlayer.text = state.title
            // The listener is set again on every render that carries a title, replacing the
            // previous one.
            binding.containerLayoutMiniPlayer.textTitleLayoutMiniPlayer.setOnClickListener {
                playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Idle))
                val poi = viewModel.player.playbackStation
                val currentPoiId = poi!!.id
                // The !! operators throw if there is no playback station or if either neighbour ID
                // is null.
                val previousPoiId = tourStatusService.getPreviousNeighborID(currentPoiId)!!
                val nextPoiId = tourStatusService.getNextNeighborID(currentPoiId)!!
                val arguments = NavigationUtils.prepareBundleForStation(
                    previousPoiId,
                    currentPoiId,
                    nextPoiId
                )
                (activity as MainActivity).forceNavigateHomeAndToPoi(arguments)
            }
        }

        // The dialog opens on every rendered state whose endTourClicked is true.
        if (state.endTourClicked) {
            showStopTourDialog()
        }

        if (state.audioEnded) {
            Timber.d("Audio ended")
            if (tourStatusService.activeTourID.value == null) {
                Timber.d("Audio ended and not in a tour - hide miniplayer")
                (activity as MainActivity).hideMiniPlayer()
            }
            showMiniplayerPlayButton()
        }

        if (state.audioPaused) {
            Timber.d("Audio paused")
        }

        // -1 marks "no playback id". Liked IDs are stored as strings, so id 42 is looked up as
        // "42". Because this runs after the isLiked check, its result takes precedence.
        if (state.playbackId != -1) {
            val likedPOISet = Util.readStringSetFromSharedPreferences(requireContext(), Util.Companion.PreferenceKey.LIKED_POIS)
            if (likedPOISet.contains(state.playbackId.toString())) {
                setupLiked()
            } else {
                setupDisliked()
            }
        }
    }

    private fun showMiniplayerPauseButton() {
        binding.containerLayoutMiniPlayer.miniPlayerPlayPause.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_pause
            )
        )
        // The icon and its action are switched together, so a pause icon always dispatches
        // PausePlayer.
        binding.containerLayoutMiniPlayer.miniPlayerPlayPause.setOnClickListener {
            viewModel.dispatch(
                Action.PausePlayer
            )
        }
    }

    private fun showMiniplayerPlayButton() {
        binding.containerLayoutMiniPlayer.miniPlayerPlayPause.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_play
            )
        )
        // A play icon always dispatches StartedPlayer.
        binding.containerLayoutMiniPlayer.miniPlayerPlayPause.setOnClickListener {
            viewModel.dispatch(
                Action.StartedPlayer
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with observePlaybackEvents in onResume, so events are handled only while the
        // fragment is resumed.
        viewModel.stopObservingPlaybackEvents()
    }

    override fun onResume() {
        super.onResume()
        viewModel.observePlaybackEvents()
    }

    private fun setupDisliked() {
    }

    private fun setupLiked() {
    }

    private fun showStopTourDialog() {
        // The first lambda runs on confirm. It removes the other update listeners before stopping
        // the player and ending the tour, then hides the bar and navigates to the tour overview.
        DialogUtil.showStopTourDialog(requireContext(), layoutInflater, {
            tracker.tourStop()
            viewModel.removeAllUpdateListenersExceptMiniPlayer()
            viewModel.dispatch(Action.StopPlayer)
            viewModel.dispatch(Action.EndTour)
            hideMiniplayer()
            (activity as MainActivity).forceNavigateHomeAndToTourOverview()
        }, {
            // The second lambda runs on cancel; it posts an Idle playback event and records that
            // the user returned to the tour.
            playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Idle))
            tracker.tourReturn()
        })
        // The screen is tracked as soon as the dialog is requested, whatever the user then picks.
        tracker.screen("CloseTourPopup")
    }

    private fun hideMiniplayer() {
        Timber.d("MiniPlayer - MPFragment -  hide because tour ended")
        (activity as MainActivity).hideMiniPlayer()
    }

    companion object {
        /**
         * Fixed identifier string for this fragment.
         */
        const val TAG = "com.zallanex.ladguide2.miniplayer"
    }
}
