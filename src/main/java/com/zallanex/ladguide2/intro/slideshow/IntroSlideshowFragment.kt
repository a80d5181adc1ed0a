/*
 * Shows one intro slide as an image with a caption, a video with a caption, or text alone, reading
 * the media Uri, text and media type back from the fragment arguments. The view binding exists
 * only between onCreateView and onDestroyView, so setupAndPlayVideo and the setup methods must be
 * called while the view is alive. The video player, data source factory and media source are built
 * lazily on the first video setup. The player is released by stopExoPlayer or when the fragment is
 * destroyed.
 */
package com.zallanex.ladguide2.intro.slideshow

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zallanex.ladguide2.databinding.FragmentIntroSlideshowBinding
import com.torrivio.ngcontentmanager.data.db.entities.NGFile
import com.squareup.picasso.Picasso
import timber.log.Timber

class IntroSlideshowFragment() : Fragment() {

    // The slide is kept in the arguments, so the fragment manager can create the fragment again.
    constructor(mediaUri: Uri, text: String, mediaType: NGFile.FileType) : this() {
        arguments = bundleOf(MEDIA_URI to mediaUri, TEXT to text, MEDIA_TYPE to mediaType)
    }

    /**
     * Each access reads the arguments again; requireArguments throws if no arguments were set, and
     * the !! throws if a key is missing.
     */
    private val mediaUri get() = requireArguments().getParcelable<Uri>(MEDIA_URI)!!
    private val text get() = requireArguments().getString(TEXT)!!
    private val mediaType get() = requireArguments().getSerializable(MEDIA_TYPE) as NGFile.FileType

    private var _binding: FragmentIntroSlideshowBinding? = null
    private val binding get() = _binding!! // This property is only valid between onCreateView and onDestroyView

    /**
     * Kept across calls so a repeated setupExoPlayer reuses them; only exoPlayer is cleared by
     * stopExoPlayer.
     */
    var dataSourceFactory: DefaultDataSourceFactory? = null
    var videoSource: ProgressiveMediaSource? = null
    var exoPlayer: SimpleExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentIntroSlideshowBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * A non-empty Uri with type IMAGE shows the image, and a non-empty Uri with type VIDEO plays
     * the video; anything else, such as Uri.EMPTY with type VIDEO, falls through to text only.
     */
    fun setupAndPlayVideo() {
        Timber.d("PLAY VIDEO: $mediaUri")
        if (mediaUri != Uri.EMPTY && mediaType == NGFile.FileType.IMAGE) {
            setupImage()
        } else if (mediaUri != Uri.EMPTY && mediaType == NGFile.FileType.VIDEO) {
            setupExoPlayer()
        } else {
            setupTextOnly()
        }
    }

    /**
     * Only makes the text view visible; the media views keep the visibility the layout gives them.
     */
    fun setupTextOnly() {
        binding.textviewIntroNoPlayer.visibility = View.VISIBLE
        binding.textviewIntroNoPlayer.text = text
    }

    fun setupImage() {
        binding.imageviewSlideshow.visibility = View.VISIBLE
        binding.textviewIntroImage.visibility = View.VISIBLE
        binding.textviewIntroImage.text = text
        // Picasso loads the image in the background and sets it on the view when it arrives.
        Picasso.get().load(mediaUri).into(binding.imageviewSlideshow)
    }

    fun setupExoPlayer() {
        binding.simpleExoPlayerViewTop.visibility = View.VISIBLE
        binding.textviewIntroVideo.visibility = View.VISIBLE
        binding.textviewIntroVideo.text = text

        // A player cleared by stopExoPlayer is null here, so the next call builds a new one.
        if (exoPlayer == null){
        exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        }

        binding.simpleExoPlayerViewTop.player = exoPlayer

        if (dataSourceFactory == null){
            val userAgent = Util.getUserAgent(requireContext(), "LAD")
            dataSourceFactory = DefaultDataSourceFactory(requireContext(), userAgent)
        }

        if (videoSource == null){
            val mediaItem: MediaItem = MediaItem.fromUri(mediaUri)
            videoSource = ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(mediaItem)
        }
        // Setting the source, preparing and seeking to 0 on every call restarts the video from the
        // beginning; playWhenReady starts playback once enough is buffered.
        exoPlayer?.setMediaSource(videoSource!!)
        exoPlayer?.prepare()
        exoPlayer?.seekTo(0)
        exoPlayer?.playWhenReady = true
    }

    fun stopExoPlayer(){
        exoPlayer?.playWhenReady = false
        exoPlayer?.stop()
        // A released player cannot be used again, so the field is cleared to make setupExoPlayer
        // build a new one.
        exoPlayer?.release()
        exoPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing if no player was ever built, because every call in stopExoPlayer uses ?.
        stopExoPlayer()
    }

    companion object {
        /**
         * Keys for the arguments bundle written by the secondary constructor and read by the
         * getters above.
         */
        private const val MEDIA_URI = "media_uri"
        private const val TEXT = "text"
        private const val MEDIA_TYPE = "media_type"
    }
}
