/*
 * Plays one video full screen with ExoPlayer from a start position given in the navigation
 * arguments, and reports playback progress to the tracking manager every five seconds through a
 * self-reposting Handler loop. onViewCreated reads the arguments, builds the player and only then
 * starts the tracking loop, which reads that player. onStart and onStop pause and resume the loop,
 * while onDestroy stops and releases the player. Closing hands the current play state and position
 * back through both the activity-scoped shared view model and the previous back stack entry's
 * arguments before navigating up.
 */
package com.zallanex.ladguide2.poi

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zallanex.ladguide2.databinding.VideoPlayerFragmentBinding
import com.zallanex.ladguide2.tracking.ITrackingManager
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * A full screen fragment to play the video
 *
 */
class VideoPlayerFragment : Fragment() {

    private var _binding: VideoPlayerFragmentBinding? = null
    /**
     * Created once and reused when setupExoPlayer runs again.
     */
    private var dataSourceFactory: DefaultDataSourceFactory? = null
    /**
     * Built from videoUri only on the first setupExoPlayer call and reused by any later call.
     */
    private var videoSource: ProgressiveMediaSource? = null

    lateinit var exoPlayer: ExoPlayer

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val args: VideoPlayerFragmentArgs by navArgs()
    private var videoUri = ""
    private var videoTitle = ""
    var stationId: String? = ""
    var language: String? = ""
    /**
     * Start offset in milliseconds, taken from the navigation arguments and applied with seekTo.
     */
    private var position = 0L
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    private val tracker: ITrackingManager by inject()

    /**
     * Delay in milliseconds between two tracking reports.
     */
    private val UPDATE_PERIOD: Long = 5000

    val videoViewModel: VideoFullScreenSharedViewmodel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoPlayerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoUri = args.videoUrl
        videoTitle = args.videoTitle
        stationId = args.stationId
        language = args.langId
        position = args.position

        setupExoPlayer()
        setupExoPlayerTrackerMonitor()

        binding.imageVideoClose.setOnClickListener {
            // Pass the current video state to the shared ViewModel
            videoViewModel.videoFullScreenState.value =
                VideoFullScreenState(
                    exoPlayer.isPlaying,
                    exoPlayer.currentPosition
                )
            // Also store it in the previous back stack entry's arguments
            findNavController().previousBackStackEntry?.arguments?.putParcelable(VIDEO_FULL_SCREEN_STATE,
                VideoFullScreenState(
                    exoPlayer.isPlaying,
                    exoPlayer.currentPosition
                )
            )
            // Navigate back
            findNavController().navigateUp()
        }
    }

    override fun onStart() {
        super.onStart()
        // The handler exists only after onViewCreated; removing before posting keeps a single
        // pending runnable, so the loop already posted during setup is not doubled.
        if (::handler.isInitialized) {
            handler.removeCallbacks(runnable)
            handler.post(runnable)
        }
    }

    // Ensure posted Runnables in Handler don't fire after the fragment goes away
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(runnable)
    }

    /**
     * Configures the player
     */
    fun setupExoPlayer(){
        // Releases any earlier player before replacing it so two instances never hold playback
        // resources at once.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        exoPlayer = ExoPlayer.Builder(requireContext()).build()
        binding.simpleExoPlayerViewTop.player = exoPlayer

        if(dataSourceFactory == null) {
            dataSourceFactory =
                DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), "LAD"))
        }

        if(videoSource == null) {
            val mediaItem = MediaItem.fromUri(Uri.parse(videoUri))
            videoSource = ProgressiveMediaSource.Factory(dataSourceFactory as DefaultDataSourceFactory)
                .createMediaSource(mediaItem)
        }

        // The source is prepared first, then the saved offset is applied; playWhenReady starts
        // playback as soon as enough is buffered.
        exoPlayer.prepare(videoSource as ProgressiveMediaSource)
        exoPlayer.seekTo(position)
        exoPlayer.playWhenReady = true
    }

    /**
     * send stats to Matomo
     */
    private fun setupExoPlayerTrackerMonitor(){
        Timber.d("MATOMO Setup video tracker monitor")
        handler = Handler()
        runnable = Runnable {
            // Read in milliseconds and narrowed with toInt, so 12345 ms is reported as 12345.
            val position = exoPlayer.getCurrentPosition()
            // Duration stays TIME_UNSET until the media is loaded; no report is sent then, but the
            // loop is still rescheduled.
            if (exoPlayer.duration != C.TIME_UNSET) {
                tracker.trackVideoPlayback(
                    stationId?.let { Integer.parseInt(it) },
                    language ?: "",
                    videoTitle ?: "",
                    position.toInt(),
                    exoPlayer.duration.toInt()
                )
            }
            // The runnable reposts itself, so reporting continues until onStop removes the
            // callbacks.
            handler.postDelayed(runnable, UPDATE_PERIOD)
        }
        handler.post(runnable)
    }

    /**
     * Stop exoplayer on destroy
     */
    fun stopExoPlayer(){
        // Runs from onDestroy, after the view and the tracking loop are already gone.
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopExoPlayer()
    }
}

/**
 * Key for the VideoFullScreenState that the close button puts into the previous back stack entry's
 * arguments.
 */
const val VIDEO_FULL_SCREEN_STATE = "VIDEO_FULL_SCREEN_STATE"
