/*
 * Runs a camera scan screen that recognises an artwork from one camera frame and shows the
 * matching station in a hint bubble. CameraX binds a preview and an RGBA analysis use case to the
 * back camera. The analyzer runs on a PausableExecutor that starts paused and is resumed by a
 * press on the hold button. From each press, the sixth analysed frame is cropped, rotated and
 * pushed into a PublishSubject, and an Rx pipeline sends it to the view model's IR server.
 * onResults then either looks the station up or shows a dialog, and scanning pauses again.
 * View-model state comes back through stateData into render, which fills the bubble and drives the
 * audio play/pause control.
 */
package com.zallanex.ladguide2.imageRecoginition

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.aroundme.mvi.Action
import com.zallanex.ladguide2.aroundme.mvi.Change
import com.zallanex.ladguide2.aroundme.mvi.State
import com.zallanex.ladguide2.databinding.FragmentCameraBinding
import com.zallanex.ladguide2.tour.DETAILS_FRAGMENT_CONFIG
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppOnSwipeTouchListener
import com.zallanex.ladguide2.utils.DetailsFragmentConfig
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.zallanex.ladguide2.utils.hasAudio
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.utils.NetworkUtils

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject

import timber.log.Timber

class CameraFragment : Fragment() {

    companion object {
        private const val TAG = "Image Classifier"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws if it is read
     * outside that window, so callbacks that may fire late must check _binding first.
     */
    private var _binding: FragmentCameraBinding? = null
    private val binding
        get() = _binding!!

    private val viewModel: CamerScannerViewModel by inject()
    private val tracker: ITrackingManager by inject()
    private var alertDialog: AlertDialog? = null

    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Allocated from the first analysed frame's width and height, then reused for every later
     * frame. This assumes that all frames keep that size.
     */
    private var bitmapBuffer: Bitmap? = null
    /**
     * A result's confidence must be strictly greater than this value. At 0.0, any positive
     * confidence passes and a confidence of 0.0 fails.
     */
    private var thershold: Double = 0.0
    /**
     * Set when a scan starts and cleared in onPause. showHintMessage reads it to decide whether
     * the bubble may appear.
     */
    private var showHint = false
    /**
     * Reset to 0 on each press and incremented after every analysed frame. Only the frame seen
     * while it equals selectedFrameNumber (5) is sent, which is the sixth frame after the press.
     * Later frames are skipped until the next reset.
     */
    var framingCounter = 0
    val selectedFrameNumber = 5
    /**
     * Becomes true only when the info dialog's button is tapped. It is an instance field, so a new
     * fragment instance shows the dialog again.
     */
    private var dialogShowed = false
    /**
     * Created in onViewCreated and shut down in onDestroyView. It must exist before
     * bindCameraUseCases hands it to setAnalyzer.
     */
    private lateinit var cameraExecutor: PausableExecutor
    /**
     * Lets onPause keep the parsed station when the user leaves via the hint to its details
     * screen. onPause consumes the flag once.
     */
    private var navigatingToPoIFromHint = false

    /**
     * Blocks a new press from restarting a scan while one is still waiting for its result. Only
     * pauseScanningProcess clears it.
     */
    private var isScanning = false

    /**
     * Carries cropped frames from the camera executor thread into the classification pipeline
     * built in onViewCreated.
     */
    private val imagePublishSubject: PublishSubject<Bitmap> = PublishSubject.create()
    /**
     * Starts as an empty disposable so that dispose() is valid before the first subscription
     * exists.
     */
    private var imagePublishDisposal: Disposable = Disposable.empty()

    override fun onResume() {
        super.onResume()
        tracker.screen("ArtScan")
        // Paired with stopObservingPlaybackEvents in onPause, so playback events are observed only
        // while the screen is resumed.
        viewModel.observePlaybackEvents()
        if (!PermissionsFragment.hasPermissions(
                requireContext()
            )
        ) {
            // Leaves for the permissions screen whenever any required permission is missing.
            // setUpCamera's listener checks _binding in case the view was torn down in the
            // meantime.
            findNavController().navigate(CameraFragmentDirections.actionCameraFragmentToPermissionsFragment())
        }

        // Is a no-op until bindCameraUseCases has set camera. After that, it reapplies the zoom
        // every time the screen resumes.
        setupZoomLevel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not on each view recreation.
        viewModel.loadStations()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops result delivery before the executor is shut down and the binding cleared, so
        // onResults does not touch a dead view from this subscription.
        imagePublishDisposal.dispose()

        cameraExecutor.shutdown()

        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        return binding.root

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the view exists, because the observer is bound to viewLifecycleOwner.
        listenToNavigationCallBack()
        binding.bubbleClose.setOnClickListener {
            binding.stationHint.isInvisible = true
        }
        // A swipe upward on the hint collapses the bubble with the animated collapse extension.
        binding.hint.setOnTouchListener(object :
            AppOnSwipeTouchListener(requireContext()) {
            override fun onSwipeTop() {
                binding.stationHint.collapse()
            }
        })
        // The intro dialog appears only when permissions are already granted, because otherwise
        // onResume navigates away.
        if (PermissionsFragment.hasPermissions(requireContext()) && !dialogShowed) {
            showInfoDialog(requireContext())
        }
        viewModel.stateData.observe(viewLifecycleOwner) {
            it?.let { state ->
                render(state)
            }
        }

        // The executor is created before the camera is set up, because the analyzer is bound to
        // it. It is paused straight away and only resumeCameraScanning resumes it.
        cameraExecutor = PausableExecutor()

        cameraExecutor.pause()

        // Posted so that setUpCamera runs once the view finder is attached, since
        // bindCameraUseCases reads its display rotation.
        binding.viewFinder.post {
            setUpCamera()
        }

        // Only ACTION_DOWN starts a scan, so holding or releasing the button does not affect a
        // scan in progress. Returning true consumes every event on the button.
        binding.holdButton?.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!isScanning) {
                    // Connectivity is checked before anything starts. The no-network dialog also
                    // calls pauseScanningProcess, which keeps isScanning false.
                    if (!NetworkUtils.isConnected(context)) {
                        showNoNetworkDialog()
                    } else {
                        isScanning = true
                        animateCameraShutter(binding.viewFinder)
                        triggerViberation(100, 2)
                        // Restarts the frame count, so the sixth frame after this press is the one
                        // classified.
                        framingCounter = 0
                        binding.stationHint.isInvisible = true
                        view.isPressed = true
                        resumeScanningProcess()
                    }
                }
            }
            // Only the pressed look is cleared on release or cancel. The scan keeps running until
            // onResults pauses it.
            if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                view.isPressed = false
            }
            true
        }
        // When the mini player is already visible, bottom padding is added so the controls are not
        // covered.
        if ((activity as MainActivity).isMiniPlayerShow) {
            addPaddingToBottomOfRecycleView()
        }
        binding.hint?.setOnClickListener {
            // Taps navigate only when a station has been parsed and its type is not "601". The
            // flag is set before navigating so that onPause keeps parsedStation.
            if (viewModel.parsedStation != null && viewModel.parsedStation?.type != "601"
            ) {
                navigatingToPoIFromHint = true
                findNavController().navigate(
                    CameraFragmentDirections.actionCameraFragmentToStationDetailsGraph(
                        stationId = getStationIdInCaseOfComparisonParentStation(viewModel.parsedStation!!),
                        "",
                        false,
                        -1
                    )
                )
            }
        }


        // Disposes any earlier subscription, because onViewCreated runs again whenever the view is
        // recreated.
        imagePublishDisposal.dispose()
        // debounce(50 ms) forwards a frame only if no newer frame follows within 50 ms, and it
        // emits on RxJava's computation scheduler. This means onResults runs off the main thread.
        // Both a null Single and a failed request become a response with confidence 0.0 and an
        // empty identifier, which onResults treats as no artwork.
        imagePublishDisposal = imagePublishSubject
            .debounce(50, TimeUnit.MILLISECONDS)
            .flatMapSingle { bitmap ->
                viewModel
                    .classifyUsingIRServer(bitmap)
                    ?.onErrorResumeNext {
                        // On failure the server URL is switched for later requests: if it was the
                        // default it becomes the fallback, and any other value becomes the
                        // default.
                        if (CamerScannerViewModel.IRURL == CamerScannerViewModel.defaultIRURL) CamerScannerViewModel.IRURL =
                            CamerScannerViewModel.fallbackIRURL else CamerScannerViewModel.IRURL =
                            CamerScannerViewModel.defaultIRURL
                        Single.just(
                            CamerScannerViewModel.IRWebResponse(
                                0.0,
                                ""
                            )
                        )

                    }
                    ?: Single.just(
                        CamerScannerViewModel.IRWebResponse(
                            0.0,
                            ""
                        )
                    )
            }
            .subscribeOn(Schedulers.io())
            .subscribe { detectedLabel ->
                onResults(detectedLabel)
            }
    }

    /**
     * Flashes the view as a shutter: scale goes to 0 and back, and alpha goes 1 to 0 to 1, all
     * within 150 ms. The current scales are captured so the view ends at its starting scale.
     */
    private fun animateCameraShutter(view: View) {
        val scaleX = view.scaleX
        val scaleY = view.scaleY

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                view,
                "scaleX",
                scaleX,
                0f,
                scaleX
            ),
            ObjectAnimator.ofFloat(
                view,
                "scaleY",
                scaleY,
                0f,
                scaleY
            ),
            ObjectAnimator.ofFloat(
                view,
                "alpha",
                1f,
                0f,
                1f
            )
        )
        animatorSet.duration = 150
        animatorSet.start()
    }

    private fun resumeScanningProcess() {
        // Setting showHint here lets the next dataLoaded render show the bubble.
        showHint = true
        isScanning = true
        resumeCameraScanning()
    }

    private fun pauseScanningProcess() {
        isScanning = false
        pauseCameraScanning()
    }

    private fun resumeCameraScanning() {
        cameraExecutor.resume()
        binding.scanningLoading.visibility = View.VISIBLE
    }


    /**
     * It can be called from the Rx result thread, so the view change is posted to the UI thread.
     * The executor itself is paused directly on the calling thread.
     */
    private fun pauseCameraScanning() {
        cameraExecutor.pause()

        activity?.runOnUiThread {
            binding.scanningLoading.visibility = View.GONE
        }
    }

    /**
     * title becomes the dialog message, and null falls back to the default body text. The default
     * context is evaluated on the caller's thread before the UI runnable is posted.
     */
    private fun showNoArtworkFoundDialog(
        title: String? = null,
        context: Context = requireContext()
    ) {
        activity?.runOnUiThread {
            // Pausing inside the UI runnable stops analysis and clears isScanning before the
            // dialog appears.
            pauseScanningProcess()
            tracker.artScan("Failed", "No ArtWork Found", null)
            alertDialog = MaterialAlertDialogBuilder(
                context,
                R.style.AlertDialogLang
            ).setCustomTitle(TextView(context).apply {
                text = resources.getString(R.string.no_artwork_found)
                setPadding(40, 20, 40, 10)
                maxLines = 3
                textSize = 16f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.BLACK)
            })
                .setMessage(
                    title
                        ?: resources.getString(R.string.no_artwork_found_body)
                )
                .setNeutralButton(
                    resources.getString(R.string.no_artwork_found_action)
                ) { di, _ ->
                    di.dismiss()
                }
                .show()
        }
    }

    /**
     * Built the same way as the no-artwork dialog, but it tracks "No Internet" and shows a fixed
     * English message.
     */
    private fun showNoNetworkDialog(
        context: Context = requireContext()
    ) {
        activity?.runOnUiThread {
            pauseScanningProcess()
            tracker.artScan("Failed", "No Internet", null)
            alertDialog = MaterialAlertDialogBuilder(
                context,
                R.style.AlertDialogLang
            ).setCustomTitle(TextView(context).apply {
                text = resources.getString(R.string.not_connected)
                setPadding(40, 20, 40, 10)
                maxLines = 3
                textSize = 16f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.BLACK)
            })
                .setMessage(
                    "An internet connection is required to scan artworks. Please connect to the internet and try again"
                )
                .setNeutralButton(
                    resources.getString(R.string.no_artwork_found_action)
                ) { di, _ ->
                    di.dismiss()
                }
                .show()
        }
    }

    /**
     * Receives the DetailsFragmentConfig that the details screen stores under
     * DETAILS_FRAGMENT_CONFIG in this entry's saved state. It dismisses any open dialog, syncs the
     * view model's play state to that config, then dispatches ComingFromBack.
     */
    private fun listenToNavigationCallBack() {
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<DetailsFragmentConfig>(
            DETAILS_FRAGMENT_CONFIG
        )?.observe(viewLifecycleOwner) { config ->
            alertDialog?.dismiss()
            if (config.isPlaying) viewModel.dispatch(Change.PlayingPlayer)
            else viewModel.dispatch(Change.PausedPlayer)
            viewModel.dispatch(Change.ComingFromBack)
        }
    }

    /**
     * Has two independent parts: the play/pause control and, when data is loaded, the hint
     * content. The pause icon appears only when playing and when playedStation and the player's
     * playbackStation are non-null with equal ids. Every other case shows the play icon.
     */
    private fun render(state: State) {
        if (state.isPlaying && viewModel.playedStation != null && viewModel.player.playbackStation != null && (viewModel.playedStation?.id == viewModel.player.playbackStation?.id)) {
            binding.playingLoading.visibility =
                View.INVISIBLE
            binding.playPauseButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_pause
                )
            )
            binding.playPauseButton.visibility =
                View.VISIBLE
            binding.playPauseLayout.setOnClickListener {
                // The layout is disabled for 500 ms after a tap so that a quick double tap cannot
                // dispatch twice.
                binding.playPauseLayout.isEnabled = false
                viewModel.dispatch(
                    Action.PausePlayer
                )
                binding.playPauseLayout.postDelayed({
                    binding.playPauseLayout.isEnabled =
                        true
                }, 500)
            }

        } else {
            binding.playPauseButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_play
                )
            )
            binding.playPauseLayout.setOnClickListener {
                // Does nothing until a station is available to play. On a tap it starts the mini
                // player, adds padding and dispatches StartedPlayer. The spinner then shows in
                // place of the button until a later render shows the pause icon.
                if (viewModel.playedStation != null) {
                    binding.playPauseLayout.isEnabled = false

                    (activity as MainActivity).setupMiniPlayer(
                        stationId = viewModel.playedStation!!.id
                    )
                    addPaddingToBottomOfRecycleView()

                    viewModel.dispatch(
                        Action.StartedPlayer(
                            ngStation = viewModel.playedStation!!,
                        )
                    )
                    binding.playingLoading.visibility =
                        View.VISIBLE
                    binding.playPauseButton.visibility =
                        View.INVISIBLE
                    binding.playPauseLayout.postDelayed({
                        binding.playPauseLayout.isEnabled =
                            true
                    }, 500)
                }
            }
        }
        if (state.renderState == RenderState.dataLoaded) {
            state.parsedStation?.let {
                val title = it.getTitleByLanguage(
                    Statics.CURRENT_LANGUAGE
                )

                // Joins fields 5, 6, 4, 1 and 2 in that order, and blank fields are skipped. For
                // example, "A", blank, "B" gives "A\nB\n". The dropLast(1) at the call below then
                // leaves "A\nB", and an all-blank result stays "".
                val genericMultiLangField = "" +
                        stringWithNewLineOrEmpty(
                        it.genericMultiLangField5
                    ) + stringWithNewLineOrEmpty(
                    it.genericMultiLangField6
                ) + stringWithNewLineOrEmpty(
                    it.genericMultiLangField4
                ) + stringWithNewLineOrEmpty(
                    it.genericMultiLangField1
                ) + stringWithNewLineOrEmpty(
                    it.genericMultiLangField2
                )
                // Always empty, so miniBar stays "" unless the station has a shortText.
                val bottomSheetSeeMorePara = ""
                var genericMultiLangField3 = ""

                //Show parent station long text
                if (it.parentStation?.type != null && it.parentStation?.type == StationType.Comparison.value) {
                    genericMultiLangField3 =
                        stringWithNewLineOrEmpty(
                            it.parentStation?.genericMultiLangField3
                        )
                    if (genericMultiLangField3.isEmpty())
                        genericMultiLangField3 =
                            stringWithNewLineOrEmpty(
                                it.parentStation?.longText
                            )
                } else {
                    genericMultiLangField3 =
                        stringWithNewLineOrEmpty(
                            it.genericMultiLangField3
                        )
                    if (genericMultiLangField3.isEmpty())
                        genericMultiLangField3 =
                            stringWithNewLineOrEmpty(
                                it.longText
                            )
                }
                var miniBar = bottomSheetSeeMorePara
                // Runs before the hint is built and before hasAudio(it) is evaluated in the call
                // below.
                it.loadContentList()
                // The parent's shortText is used only when the station's own shortText is non-null
                // but blank. A null shortText leaves miniBar empty.
                it.shortText?.let { shortText ->
                    miniBar = stringWithNewLineOrEmpty(shortText)
                    if (miniBar.isEmpty())
                        miniBar = stringWithNewLineOrEmpty(
                            it.parentStation?.shortText
                        )
                }
                // title must be non-null here. Both text blocks have their trailing newline
                // dropped before display.
                showHintMessage(
                    title!!,
                    miniBar,
                    genericMultiLangField.dropLast(1),
                    genericMultiLangField3.dropLast(1),
                    it.type?.toInt(),
                    hasAudio(it)
                )
            }
        }
    }

    private fun setUpCamera() {
        // With no context attached, nothing is set up. The listener runs on the main executor, so
        // it can touch views directly.
        val cameraProviderFuture = context?.let { ProcessCameraProvider.getInstance(it) }
        cameraProviderFuture?.addListener({
            // The view is gone when the scanner has left for the permissions screen meanwhile.
            if (_binding == null) return@addListener

            // CameraProvider
            cameraProvider = cameraProviderFuture.get()

            // Build and bind the camera use cases
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps analysed frames matched to the new display rotation after a configuration change.
        imageAnalyzer?.setTargetRotation(binding.viewFinder.display.rotation)
    }

    // Declare and bind preview and analysis use cases
    private fun bindCameraUseCases() {

        // CameraProvider
        val cameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")


        // CameraSelector - makes assumption that we're only using the back camera
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()


        // Preview with a 4:3 ratio
        preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .setTargetRotation(binding.viewFinder.display.rotation)
            .build()

        // ImageAnalysis with RGBA 8888 output
        imageAnalyzer = ImageAnalysis.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .setTargetRotation(binding.viewFinder.display.rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .build()
            // The analyzer can then be assigned to the instance
            .also {
                // The analyzer runs on cameraExecutor. The first frame sizes bitmapBuffer, and
                // every frame is then passed to classifyImage.
                it.setAnalyzer(cameraExecutor) { image ->
                    if (bitmapBuffer == null) {
                        bitmapBuffer = Bitmap.createBitmap(
                            image.width, image.height, Bitmap.Config.ARGB_8888
                        )
                    }
                    classifyImage(image)
                }
            }

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        // The use cases are bound to the fragment's own lifecycle. If binding fails, the exception
        // is logged and camera stays null, which makes setupZoomLevel a no-op.
        try {

            // A variable number of use-cases can be passed here --
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageAnalyzer
            )

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            // Zoom can only be set once bindToLifecycle has returned a camera.
            setupZoomLevel()
        } catch (exc: Exception) {
            Log.e(TAG, "Use case binding failed", exc)
        }
    }

    private fun setupZoomLevel() {
        // Linear zoom runs from 0 (widest) to 1 (closest). setLinearZoom completes asynchronously,
        // so the logged value may not yet reflect 0.35.
        camera?.cameraControl?.setLinearZoom(0.35f)
        Log.d(TAG, "zoom level: ${camera?.cameraInfo?.zoomState?.value?.linearZoom.toString()}")
    }

    /**
     * Copies each frame's first plane into bitmapBuffer and closes the ImageProxy afterwards
     * through use. Copying plane 0 directly relies on the RGBA_8888 output format chosen in
     * bindCameraUseCases.
     */
    private fun classifyImage(image: ImageProxy) {
        // Copy out RGB bits to our shared buffer
        image.use { bitmapBuffer!!.copyPixelsFromBuffer(image.planes[0].buffer) }

        if (framingCounter == selectedFrameNumber
        ) {
            val matrix = Matrix().apply {
                // Rotate the frame received from the camera to be in the same direction as it'll be shown
                postRotate(90f)

            }

            // Crops 15% from the left and 5% from the top, keeping the rest to the edges. For a
            // 640x480 frame, that is x=96, y=24, width=544, height=456, so x+width=640 and
            // y+height=480. After the 90° rotation the result is 456x544.
            val cropimgbitmap =
                Bitmap.createBitmap(
                    bitmapBuffer!!,
                    (image.width * 0.15).toInt(),
                    (image.height * 0.05).toInt(),
                    (image.width - image.width * 0.15).toInt(),
                    (image.height - image.height * 0.05).toInt(),
                    matrix,
                    true
                )

            // The same bitmap is stored on the view model and also emitted into the classification
            // pipeline.
            viewModel.capturedImage = cropimgbitmap
            imagePublishSubject.onNext(cropimgbitmap)

        }
        framingCounter += 1
    }

    /**
     * Runs on the Rx thread, which is why the dialogs post to the UI thread. A match needs
     * confidence above thershold and a non-empty identifier. pauseScanningProcess at the end runs
     * straight after the lookup is subscribed, without waiting for its outcome.
     */
    fun onResults(
        detectedLabel: CamerScannerViewModel.IRWebResponse
    ) {
        if ((detectedLabel.confidence > thershold) && detectedLabel.identifier.isNotEmpty()
        ) {
            viewModel.getStationByInventoryNumber(detectedLabel.identifier)
                .subscribe({
                    pauseScanningProcess()
                }, {
                    Log.i("showNoArtworkFoundDialog", "station is not found in DB")
                    showNoArtworkFoundDialog("We will be adding this artwork soon")
                })
        } else {
            showNoArtworkFoundDialog()
        }
        pauseScanningProcess()
    }

    private fun showHintMessage(
        title: String, optionalTitle: String?, shortText: String, longText: String, type: Int?,
        hasAudio: Boolean
    ) {

        // With showHint set, a hidden bubble is shown with a vibration, while an already visible
        // bubble is hidden. Without showHint, the bubble stays hidden.
        if (showHint) {
            if (binding.stationHint.isVisible) {
                binding.stationHint.isInvisible = true
            } else {
                binding.stationHint.isVisible = true
                triggerViberation()
            }
        } else binding.stationHint.isInvisible = true
        // The expand animation runs only when the bubble ended up visible.
        if (binding.stationHint.isVisible) binding.stationHint.expand()
        binding.optionalTitle.isVisible = !optionalTitle.isNullOrEmpty()

        // Type 601 always hides the play/pause control. Other types show it only when hasAudio is
        // true.
        if (type == 601) {
            binding.stationTitle.text = title
            binding.stationText.text = shortText
            binding.optionalTitle.text = optionalTitle
            binding.stationLongText.text = longText
            binding.playPauseLayout.isInvisible = true
        } else {
            if (hasAudio) {
                binding.playPauseLayout.isVisible = true
            } else {
                binding.playPauseLayout.isInvisible = true
            }
            binding.stationTitle.text = title
            binding.stationText.text = shortText
            binding.optionalTitle.text = optionalTitle
            binding.stationLongText.text = longText
            binding.scannerSeeMoreLayout.isVisible = true


        }
        // Overrides the See more visibility set above: it is shown only when there is long text.
        checkSeeMoreVisibility(longText)

        setOnSeeMoreClickListener()
    }

    /**
     * An amplitude of -1 means VibrationEffect.DEFAULT_AMPLITUDE. API 31 and later go through
     * VibratorManager, API 26 to 30 use VibrationEffect, and older versions use the duration
     * alone, so amplitude is ignored there.
     */
    private fun triggerViberation(durationInMilis: Long = 200, amplitude: Int = -1) {
        if (Build.VERSION.SDK_INT >= 31) {
            val vibratorManager = context?.getSystemService(
                Context.VIBRATOR_MANAGER_SERVICE
            ) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    durationInMilis,
                    amplitude
                )
            )
        } else {
            val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        durationInMilis,
                        amplitude
                    )
                )
            } else {
                vibrator.vibrate(durationInMilis)
            }
        }

    }

    /**
     * Resets the long text to collapsed with the See more label each time a hint is shown. Each
     * tap then toggles the text and the label together.
     */
    private fun setOnSeeMoreClickListener() {
        binding.stationLongTextParent.visibility = View.GONE
        binding.seeMore.text = getString(R.string.see_more)
        binding.seeMore.setOnClickListener {
            if (binding.stationLongTextParent.visibility == View.GONE) {
                binding.stationLongTextParent.visibility = View.VISIBLE
                binding.seeMore.text = getString(R.string.see_less)
            } else {
                binding.stationLongTextParent.visibility = View.GONE
                binding.seeMore.text = getString(R.string.see_more)
            }
        }
    }

    private fun checkSeeMoreVisibility(
        longText: String,
    ) {

        binding.scannerSeeMoreLayout.visibility =
            if (longText.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Registers a back handler tied to this fragment's lifecycle. It stops and hides the mini
     * player before navigating up.
     */
    private fun setupCustomBackButton() {
        // Initialize our custom callback and disable it so we can customize the behavior on back press
        val callback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            hideAndStopMiniPlayer()
            findNavController().navigateUp()
        }

        callback.isEnabled = true
    }

    private fun hideAndStopMiniPlayer() {
        (activity as MainActivity).stopMiniPlayer()
        (activity as MainActivity).hideMiniPlayer()
    }

    /**
     * Returns "" for null or blank input and otherwise adds a trailing newline. For example, "   "
     * gives "" and "Foo" gives "Foo\n". Callers use an empty result to detect a missing field.
     */
    private fun stringWithNewLineOrEmpty(string: String?): String {
        return if (string.isNullOrBlank()) {
            ""
        } else {
            "$string\n"
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears showHint and hides the bubble, so a later render does not show an old hint.
        showHint = false
        binding.stationHint.isInvisible = true
        // Clears the parsed station unless leaving through the hint. In that case the station is
        // kept and the flag is consumed.
        if (!navigatingToPoIFromHint) viewModel.stateData.value?.parsedStation = null
        else navigatingToPoIFromHint = false
        viewModel.stopObservingPlaybackEvents()
        Timber.d("PoiFragment - onPause()")
    }

    /**
     * The dialog cannot be cancelled, so only its button dismisses it, and that button also sets
     * dialogShowed.
     */
    private fun showInfoDialog(context: Context) {
        alertDialog = MaterialAlertDialogBuilder(
            context,
            R.style.AlertDialogLang
        )
            .setTitle(resources.getString(R.string.hint))
            .setMessage(resources.getString(R.string.scan_hint))
            .setNeutralButton(
                R.string.lets_start
            ) { di, _ ->
                di?.dismiss()
                dialogShowed = true
            }.setCancelable(false)
            .show()
    }

    /**
     * Shrinks the view's height linearly from its measured height to near 0, then makes it
     * INVISIBLE on the final frame. The height is not restored, and expand resets it itself.
     * Duration is the height in dp as milliseconds: 300 px at density 2 gives 150 ms.
     */
    fun View.collapse() {
        val origHeight = this.measuredHeight

        val a: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    this@collapse.visibility = View.INVISIBLE
                } else {
                    this@collapse.layoutParams.height =
                        origHeight - (origHeight * interpolatedTime).toInt()
                    this@collapse.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Collapse speed of 1dp/ms
        a.duration = (origHeight / this.context.resources.displayMetrics.density).toLong()
        this.startAnimation(a)
    }

    /**
     * Grows the height from 0 to the measured height, then sets it to WRAP_CONTENT on the final
     * frame so the content can resize. If the view is not laid out yet, or a layout is pending, it
     * waits for the next layout pass so that measuredHeight is current.
     */
    fun View.expand() {
        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
            val origHeight = this.measuredHeight

            this.layoutParams.height = 0
            this.visibility = View.VISIBLE
            val a: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    this@expand.layoutParams.height =
                        if (interpolatedTime == 1f) LinearLayout.LayoutParams.WRAP_CONTENT else
                            (origHeight * interpolatedTime).toInt()
                    this@expand.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Expansion speed of 1dp/ms
            a.duration = (origHeight / this.context.resources.displayMetrics.density).toLong()
            this.startAnimation(a)
        } else {
            this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself, so the expansion runs only once per call.
                    v?.removeOnLayoutChangeListener(this)

                    val origHeight = this@expand.measuredHeight

                    this@expand.layoutParams.height = 0
                    this@expand.visibility = View.VISIBLE
                    val a: Animation = object : Animation() {
                        override fun applyTransformation(
                            interpolatedTime: Float,
                            t: Transformation
                        ) {
                            this@expand.layoutParams.height =
                                if (interpolatedTime == 1f) LinearLayout.LayoutParams.WRAP_CONTENT
                                else (origHeight * interpolatedTime).toInt()
                            this@expand.requestLayout()
                        }

                        override fun willChangeBounds(): Boolean {
                            return true
                        }
                    }

                    // Expansion speed of 1dp/ms
                    a.duration =
                        (origHeight / this@expand.context.resources.displayMetrics.density).toLong()
                    this@expand.startAnimation(a)
                }
            })
        }
    }

    /**
     * Adds 63 dp of bottom padding and none on the sides to leave room for the mini player.
     */
    private fun addPaddingToBottomOfRecycleView() {
        binding.cameraContainer.setPadding(
            paddingPx(
                0
            ), 0, paddingPx(
                0
            ), paddingPx(
                63
            )
        )
    }


    /**
     * Converts dp to px, rounding by adding 0.5 before truncating. For example, 63 dp at density
     * 2.75 gives 173.25 + 0.5 = 173.75, which becomes 173.
     */
    private fun paddingPx(paddingDp: Int): Int {
        val density = this.resources.displayMetrics.density
        return (paddingDp * density + 0.5f).toInt()
    }
}
