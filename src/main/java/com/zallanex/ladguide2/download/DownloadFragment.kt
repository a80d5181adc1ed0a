/*
 * Lets the user either download the database with all content or download only the database and
 * stream the rest, showing a looping preloader video, an image slideshow and a percentage bar
 * while loading. Every state emitted by the view model goes through render, which maps each render
 * state to UI changes. Errors and cancellation bring back the retry buttons, and a loaded file
 * size is appended to the download label. Completion either navigates to the intro screen or,
 * after a language restart, launches MainActivity and finishes the launcher. The slideshow ticks
 * on a java.util.Timer and posts to the main thread through a Handler; the timer is replaced
 * whenever it is stopped.
 */
package com.zallanex.ladguide2.download

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.LauncherActivity
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.MainApplication
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.databinding.FragmentDownloadBinding
import com.zallanex.ladguide2.download.mvi.Change
import com.zallanex.ladguide2.download.mvi.State
import com.zallanex.ladguide2.download.slideshow.InfiniteImageViewerItem
import com.zallanex.ladguide2.preloader.PreloaderViewModel
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AnimationUtil
import com.zallanex.ladguide2.utils.SystemUtils
import com.zallanex.ladguide2.utils.Util
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class DownloadFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: FragmentDownloadBinding? = null
    val binding: FragmentDownloadBinding
        get() = _binding!!
    /**
     * Read from the navigation arguments, passed to both view model download calls, and decides
     * where render sends the user once data is loaded.
     */
    private var restartedForLanguageChange = false

    internal val viewModel by inject<DownloadViewModel>()

    /**
     * Never reassigned in this class, so getFileSize always receives false.
     */
    private var syncViaCDN = false
    private val preloaderViewModel by sharedViewModel<PreloaderViewModel>()

    /**
     * Initial progress shown right after a button press; render ignores percentages at or below
     * it, so 1 or 2 leaves the bar at 2 % and 3 moves it to 3 %.
     */
    var MIN_PROGRESS = 2

    /**
     * Replaced by stopSliderAnimation because a cancelled Timer cannot schedule again.
     */
    private var timerSlideshow = Timer()
    /**
     * Lets the loadingData branch of render start the video only once; cleared by
     * pauseAndHidePreloader and onPause so playback can be started again.
     */
    private var preloaderStarted = false
    /**
     * The no-argument Handler uses the looper of the thread creating the fragment, so posted slide
     * changes run there rather than on the timer thread.
     */
    private val handler = Handler()

    private val settingsManager: SettingsManager by inject()

    companion object {
        private const val TAG = "DOWNLOAD_FRAGMENT"
        private const val SLIDESHOW_PERIOD_MS = 4000L
    }

    private val tracker: ITrackingManager by inject()
    /**
     * Makes startIntroFragment navigate only once, even if a dataLoaded state is rendered again.
     */
    var firstcall = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws if the fragment was opened without arguments.
        this.restartedForLanguageChange =
            DownloadFragmentArgs.fromBundle(requireArguments()).restartedForLanguageChange
        Timber.d("Did we come to the download fragment after language restart? $restartedForLanguageChange")

        _binding = FragmentDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        tracker.screen(javaClass.simpleName)
        // onPause stopped the video and slideshow, so they are restarted only while a download is
        // still running.
        if (viewModel.stateData.value?.renderState == RenderState.loadingData) {
            setupAndPlayPreloaderAnimation()
            startSliderAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModelObserver()
        // The screen offers the choice: download everything (its size is asked for) or stream;
        // back cancels a running download.
        setupSlideshow()
        setupContentDownloadButton()
        setupStreamContentButton()
        setupCustomBackButton()
        // The size reaches the UI through stateData as loadedFileSize; the empty handlers here
        // discard the result and any error.
        requestTotalFileSize()
    }

    private fun requestTotalFileSize() {
        // Falls back to "en" while the language has no value yet.
        val lang = settingsManager.languageLifeData.value ?: "en"
        viewModel.getFileSize(lang, syncViaCDN).subscribe({}, {})
    }

    private fun setupSlideshow() {
        val lang = settingsManager.languageLifeData.value ?: "en"
        // Each slide is added already faded out (duration 0), and its caption is looked up by
        // language with an empty fallback; the current item is then shown with its text hidden
        // until startSliderAnimation reveals it.
        preloaderViewModel.downloadSlideImages.forEach {

            val ite =
                InfiniteImageViewerItem(requireContext(), null)
            ite.setImageUri(it.mediaUrl)
            ite.setText(it.text[lang] ?: "")
            AnimationUtil.fadeOutView(ite, 0)
            binding.introImages.addView(ite)
        }
        binding.introImages.showCurrentItem()
        binding.introImages.hideCurrentText()
    }

    private fun startSliderAnimation() {
        binding.introImages.showCurrentText()
        val showNextSlide = Runnable { binding.introImages.showNextItem() }
        // First tick after 4000 ms, then every 4000 ms; the task runs on the timer's own thread,
        // so the view change is posted to the handler. Two starts without a stop schedule two
        // tasks on the same timer.
        timerSlideshow.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!Thread.currentThread().isInterrupted)
                    handler.post(showNextSlide)
            }
        }, SLIDESHOW_PERIOD_MS, SLIDESHOW_PERIOD_MS)
    }


    private fun stopSliderAnimation() {
        // cancel stops future ticks and purge drops the cancelled task before a fresh timer
        // replaces the old one.
        timerSlideshow.cancel()
        timerSlideshow.purge()
        timerSlideshow = Timer()
    }

    private fun setupViewModelObserver() {
        // Tied to the view lifecycle, so no render runs after onDestroyView; null states are
        // skipped.
        viewModel.stateData.observe(viewLifecycleOwner, { state ->
            state?.let {
                render(state)
            }
        })
    }

    fun render(state: State) {
        when (state.renderState) {
            RenderState.loadError -> {
                pauseAndHidePreloader()
                stopSliderAnimation()
                binding.introImages.hideCurrentText()
                // A loadError state must carry a downloadState, or the assertion throws.
                handleDownloadError(state.downloadState!!)
                Timber.d("_DOWNLOAD_ Error - show ui for retry")
            }
            RenderState.loadingData -> {
                if (!preloaderStarted) setupAndPlayPreloaderAnimation()
                // Keeps the bar from dropping below the MIN_PROGRESS value set when the download
                // began.
                if (state.percentage > MIN_PROGRESS) {
                    binding.progressBarDownload.progress = state.percentage
                    binding.downloadProgressText.text = state.percentage.toString() + " %"
                    Timber.tag(TAG).d("Progress: ${state.percentage}")
                }
            }
            RenderState.loadedFileSize -> {
                val fileSize = SystemUtils.calculateProperFileSize(state.fileSize)
                        // The size is appended in parentheses to whatever the label currently
                        // shows.
                        binding.downloadTextFilesize.text = binding.downloadTextFilesize.text.toString() + " ($fileSize)"
                // Only warns; the download buttons remain usable.
                if (!enoughDiscspace(state.fileSize)) showToast(getString(R.string.not_enough_space))
            }
            RenderState.dataLoaded -> {
                // After a language restart the user goes straight to MainActivity instead of the
                // intro screen.
                if (restartedForLanguageChange) {
                    Timber.d("_DOWNLOAD_ FINISHED - Restarted for language change - go forward to home fragment")
                    startMainActivityAndTerminateLauncher()
                } else {
                    Timber.d("_DOWNLOAD_ FINISHED - Go forward to home fragment")
                    stopSliderAnimation()
                    startIntroFragment()
                }
            }
            RenderState.downloadCanceled -> {
                pauseAndHidePreloader()
                stopSliderAnimation()
                binding.introImages.hideCurrentText()
                showUiForRetry()
                Timber.d("_DOWNLOAD_ Canceled - show ui for retry")
            }
            else -> {}
        }
    }

    private fun startMainActivityAndTerminateLauncher() {
        // Copies the launcher's extras to MainActivity; FLAG_ACTIVITY_NEW_TASK is added because
        // the activity is started from a context, and the cast below requires the host to be
        // LauncherActivity.
        val intent = Intent(requireContext(), MainActivity::class.java)
            //Pass over intent extras if there are any
            if (requireActivity().intent.extras != null) {
                intent.putExtras(requireActivity().intent.extras!!)
            }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireContext().startActivity(intent)
        (activity as LauncherActivity).finish()
    }

    private fun startIntroFragment() {
        if (firstcall){
            Timber.d("Calling start intro fragment")
            firstcall = false
            // Guarded by firstcall so a second dataLoaded render cannot navigate twice.
            findNavController().navigate(
                DownloadFragmentDirections.actionDownloadFragmentToIntroFragment(),
                MainApplication.navigationTransitionOptions
            )
        } else {
            Timber.d("WTF called twice?")
        }
    }

    private fun enoughDiscspace(fileSize: Long): Boolean {
        // Strictly greater: a size equal to the free space counts as not enough.
        return SystemUtils.getAvailableInternalMemorySizeInBytes() > fileSize
    }

    private fun handleDownloadError(downloadState: DownloadState) {
        // NOT_CONNECTED and SD_CARD_DISABLED only show their message; the buttons keep whatever
        // visibility they had.
        when (downloadState) {
            DownloadState.NO_DATABASE -> {
                binding.textviewErrordisplay.text = getString(R.string.error_loading_database)
                binding.textviewErrordisplay.visibility = View.VISIBLE
                showUiForRetry()
            }
            DownloadState.NOT_CONNECTED -> {
                binding.textviewErrordisplay.text = getString(R.string.not_connected)
                binding.textviewErrordisplay.visibility = View.VISIBLE
            }
            DownloadState.SD_CARD_DISABLED -> {
                binding.textviewErrordisplay.text = getString(R.string.sd_card_disabled)
                binding.textviewErrordisplay.visibility = View.VISIBLE
            }
            DownloadState.NOT_ENOUGH_SPACE -> {
                binding.textviewErrordisplay.text = getString(R.string.not_enough_space)
                binding.textviewErrordisplay.visibility = View.VISIBLE
                showUiForRetry()
            }
            DownloadState.ERROR_LOADING_DATA -> {
                binding.textviewErrordisplay.text = getString(R.string.error_loading_data)
                binding.textviewErrordisplay.visibility = View.VISIBLE
                showUiForRetry()
            }
        }
    }

    /**
     * Restores both buttons with a retry label, hides the progress views, and shows the error text
     * view with whatever text it last held.
     */
    private fun showUiForRetry(){
        binding.imageviewDownloadLogo.visibility = View.VISIBLE
        binding.downloadFullContentLabel.text = getString(R.string.download_try_again)
        binding.clickableDownloadContent.visibility = View.VISIBLE
        binding.clickableStreamContent.visibility = View.VISIBLE
        binding.progressBarDownload.visibility = View.GONE
        binding.downloadProgressText.visibility = View.GONE
        binding.textviewErrordisplay.visibility = View.VISIBLE
    }

    private fun showToast(text: String){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** Hides the logo and retry buttons, starts the slideshow and sets the progressbar to minimal progress
     */
    private fun hideUIAndAnimateSlideshow(){
        binding.textviewErrordisplay.visibility = View.GONE
        binding.clickableDownloadContent.visibility = View.INVISIBLE
        binding.clickableStreamContent.visibility = View.INVISIBLE
        binding.imageviewDownloadLogo.visibility = View.INVISIBLE
        startSliderAnimation()
        binding.progressBarDownload.visibility = View.VISIBLE
        binding.progressBarDownload.progress = MIN_PROGRESS
        binding.downloadProgressText.visibility = View.VISIBLE
        binding.downloadProgressText.text = MIN_PROGRESS.toString() + " %"
    }

    private fun hideUI(){
        binding.textviewErrordisplay.visibility = View.GONE
        binding.clickableDownloadContent.visibility = View.INVISIBLE
        binding.clickableStreamContent.visibility = View.INVISIBLE
        binding.imageviewDownloadLogo.visibility = View.INVISIBLE
        binding.progressBarDownload.visibility = View.VISIBLE
        binding.progressBarDownload.progress = MIN_PROGRESS
        binding.downloadProgressText.visibility = View.VISIBLE
        binding.downloadProgressText.text = MIN_PROGRESS.toString() + " %"
    }

    private fun setupContentDownloadButton() {
        binding.clickableDownloadContent.setOnClickListener {
            hideUIAndAnimateSlideshow()
            loadDBAndContent()
        }
    }

    /**
     * When the database and content finish, the mode is stored in preferences and settings,
     * tracked, the 3D content is started without being awaited, and DataLoaded is dispatched so
     * render leaves this screen. Errors are only logged here.
     */
    private fun loadDBAndContent() {
        // Taken before the asynchronous work so the preference write does not need the fragment
        // attached.
        val appContext = requireContext().applicationContext
        this.viewModel.downloadDatabaseAndContent(restartedForLanguageChange)
            .doOnComplete{
                Util.writeToSharedPreferenes(appContext, Util.Companion.PreferenceKey.DOWNLOAD_MODE, "DOWNLOAD")
                settingsManager.downloadMode = DownloadMode.DOWNLOAD
                tracker.trackContentMode("download")
                // DataLoaded is dispatched without waiting for the 3D content, so navigation can
                // happen before it finishes.
                GlobalScope.launch {
                    viewModel.download3DContent().subscribe({ Timber.tag(TAG).d("Downloaded and unzipped 3d content in coroutine") }, {Timber.tag(TAG).d(it)})
                }
                viewModel.dispatch(Change.DataLoaded)
            }
            .subscribe({}, { Timber.tag(TAG).d(it.message) })
    }

    private fun setupStreamContentButton() {
        binding.clickableStreamContent.setOnClickListener {
            hideUIAndAnimateSlideshow()
            streamContent()
        }
    }

    private fun streamContent() {
        val appContext = requireContext().applicationContext
        // Same sequence as loadDBAndContent, but only the database is awaited, the mode is
        // "STREAM", and the 3D content is subscribed directly.
        this.viewModel.downloadDatabase(restartedForLanguageChange)
            .doOnComplete {
                Util.writeToSharedPreferenes(appContext, Util.Companion.PreferenceKey.DOWNLOAD_MODE, "STREAM")
                settingsManager.downloadMode = DownloadMode.STREAM
                tracker.trackContentMode("stream")
                viewModel.download3DContent().subscribe({ Timber.tag(TAG).d("Downloaded and unzipped 3d content in coroutine") }, {Timber.tag(TAG).d(it)})
                viewModel.dispatch(Change.DataLoaded)
            }
            .subscribe({}, { Timber.tag(TAG).d(it.message) })
    }

    private fun setupAndPlayPreloaderAnimation() {
        // Builds an android.resource URI from the package name and raw resource id; the completion
        // listener restarts the video, so it loops.
        val uri = Uri.parse("android.resource://" + requireContext().packageName + "/" + PRELOADER_VIDEO_RES)
        binding.videoviewPreloader.setVideoURI(uri)
        preloaderStarted = true
        binding.videoviewPreloader.visibility = View.VISIBLE
        binding.videoviewPreloader.setOnCompletionListener {
            binding.videoviewPreloader.start()
        }
        binding.videoviewPreloader.start()
    }

    private fun pauseAndHidePreloader(){
        preloaderStarted = false
        binding.videoviewPreloader.visibility = View.GONE
        // stopPlayback releases the video, so setupAndPlayPreloaderAnimation sets the URI again
        // before the next start.
        binding.videoviewPreloader.stopPlayback()
    }

    private val PRELOADER_VIDEO_RES = R.raw.preloader

    private fun setupCustomBackButton(){
        // Registered with the fragment as lifecycle owner, so it is removed with the fragment.
        // While it is active, back does not leave the screen: it cancels the download and
        // dispatches DownloadCanceled, which render turns into the retry UI.
        requireActivity().onBackPressedDispatcher.addCallback(this){
            Timber.d("Pressed backbutton, should stop DL here")
            viewModel.cancelDownload()
            viewModel.dispatch(Change.DownloadCanceled)
        }.isEnabled = true
    }

    /**
     * Stops the video and slideshow; onResume restarts both only if still in loadingData.
     */
    override fun onPause() {
        super.onPause()
        binding.videoviewPreloader.stopPlayback()
        preloaderStarted = false
        stopSliderAnimation()
    }
}
