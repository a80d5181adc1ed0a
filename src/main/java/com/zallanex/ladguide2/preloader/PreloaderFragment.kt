/*
 * Runs the startup screen: it plays a looping video while the shared view model either loads the
 * screen files or updates the local database, then sends the user to the download screen or to
 * MainActivity. On view creation it checks connectivity. With a connection it starts one of two
 * update flows; without one it offers to turn on Wi-Fi and registers a network callback that
 * starts the flow once a network appears. Each flow observes the view model's state only to show a
 * toast on load errors. Routing happens at the end of each video pass, which either replays the
 * video or moves on once the needed data is present.
 */
package com.zallanex.ladguide2.preloader

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.LauncherActivity
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.MainApplication
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.databinding.FragmentPreloaderBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.preloader.mvi.State
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.data.db.NGDatabase
import com.torrivio.ngcontentmanager.utils.NetworkUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class PreloaderFragment : Fragment() {
    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentPreloaderBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView has cleared
     * the backing field.
     */
    private val binding get() = _binding!!
    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so other fragments of that
     * activity see the same stateData.
     */
    val viewModel: PreloaderViewModel by sharedViewModel()
    val PRELOADER_VIDEO_RES = R.raw.preloader
    /**
     * Video position in milliseconds, saved in onPause and restored in onResume; it starts at 0,
     * so the first resume plays from the beginning.
     */
    var stopPosition: Int = 0
    /**
     * Read on each view creation from the activity's launch intent. It selects the update flow,
     * the completeness check in jsonDataLoaded and the navigation target.
     */
    var restartedForLanguageChange: Boolean = false
    /**
     * Kept so onDestroyView can unregister it, and so a callback can tell whether it is still the
     * current one.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPreloaderBinding.inflate(inflater, container, false)

        // A missing activity, intent or extra yields false, which is the normal startup path.
        restartedForLanguageChange = activity?.intent?.extras?.getBoolean(MainActivity.RESTARTED_LANGUAGE_CHANGE_KEY) ?: false

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters a callback that is still waiting for a network, so it cannot start a flow
        // after the view is gone.
        networkCallback?.let {
            (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .unregisterNetworkCallback(it)
        }
        networkCallback = null
        // Cleared last, so any later read through binding fails at once instead of touching a
        // destroyed view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (restartedForLanguageChange && NetworkUtils.isConnected(context)) {
            Timber.d("Starting update after language change")
            startUpdateAfterLanguageChange(showPreloaderAnimation = true)
        } else if (NetworkUtils.isConnected(context)) {
            startUpdate(showPreloaderAnimation = true)
        } else {
            showNetworkDialog()
        }
    }

    /**
     * Registers a callback with a default request and restarts the matching update flow when a
     * network becomes available.
     */
    private fun retryAfterConnectionEstablished() {
        val connectivityManager = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest =
                NetworkRequest.Builder().build()
        val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        // onAvailable is not called on the main thread, so the work is posted to
                        // the UI thread; if the fragment is detached, activity is null and nothing
                        // runs.
                        activity?.runOnUiThread {
                            // Returns early if onDestroyView already cleared this callback or a
                            // newer one replaced it. Because the field is nulled below, a second
                            // onAvailable also cannot start the flow twice.
                            if (networkCallback !== this) return@runOnUiThread
                            connectivityManager.unregisterNetworkCallback(this)
                            networkCallback = null
                            if (restartedForLanguageChange) {
                                startUpdateAfterLanguageChange(true)
                            } else {
                                startUpdate(showPreloaderAnimation = true)
                            }
                        }
                    }
                }
        // Assigned before registering, so the identity check in onAvailable already matches if a
        // network is available immediately.
        networkCallback = callback
        connectivityManager.registerNetworkCallback(networkRequest, callback)
    }

    /**
     * Only loadError has a visible effect, a long toast; every other render state is ignored
     * because routing is driven by video completion instead.
     */
    fun render(state: State) {
        when (state.renderState) {
            RenderState.loadError -> {
                Timber.d("Error:  $" + state + ".error?.message")
                Toast.makeText(requireContext(), R.string.error_loading_data, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }


    /**
     * The dialog cannot be cancelled. Yes asks for Wi-Fi and waits for a network; No only shows
     * the offline layout and starts no update.
     */
    @SuppressLint("WifiManagerPotentialLeak")
    private fun showNetworkDialog() {
        val alert: AlertDialog.Builder = AlertDialog.Builder(context)
        alert.setTitle("Wifi Settings")
        alert.setMessage("Do you want to enable WIFI ?").setCancelable(false)
                .setPositiveButton("Yes") { dialogInterface, i ->
                    val wifiManager = requireContext().applicationContext
                            .getSystemService(Context.WIFI_SERVICE) as WifiManager
                    wifiManager.isWifiEnabled = true
                    retryAfterConnectionEstablished()
                }
                .setNegativeButton("No") { dialogInterface, i ->
                    binding.layoutIntroNoConnection.visibility = View.VISIBLE
                }
        alert.create().show()
    }

    /**
     * Show preloader animation; it is replayed on completion until the data has been loaded.
     *
     */
    private fun setupAndPlayPreloaderAnimation() {
        // Builds an android.resource URI from the package name and the raw resource id, so
        // VideoView plays the clip from the app's own resources.
        val animUri = Uri.parse(
                "android.resource://"
                        + requireContext().packageName
                        + "/" + PRELOADER_VIDEO_RES
        )
        binding.videoviewPreloader.setVideoURI(animUri)
        binding.videoviewPreloader.visibility = View.VISIBLE

        binding.videoviewPreloader.setOnCompletionListener {
            onVideoFinished()
        }

        binding.videoviewPreloader.start()
    }

    private fun onVideoFinished() {
        /**
         *  If json data was not loaded yet, play video again.
         */
        if (!jsonDataLoaded()) {
            // Restarting from the end replays the clip, and the check repeats after each pass; a
            // load that never finishes keeps the animation looping.
            binding.videoviewPreloader.start()
            return
        }

        /**
         * Set home screen data and choose flow based on whether language changed,
         * DB is up-to-date and if we are currently in DL or streaming mode
         */
        val homeScreenData = viewModel.stateData.value?.screens?.homeScreen
        // jsonDataLoaded has just required a home screen, and this publishes it through a static
        // field on MainApplication for the next screen.
        MainApplication.newHomeScreenData = homeScreenData

        // For example, a language-change restart in DOWNLOAD mode goes to the download screen and
        // in any other mode to MainActivity. A normal start goes to MainActivity only when
        // DBUpToDate is true; a false or null value sends it to the download screen.
        if (restartedForLanguageChange) {

            if (Util.getPersistedDownloadMode(requireContext()) == DownloadMode.DOWNLOAD) {
                Timber.d("Restarted for language Change in DL mode - go to dl screen")
                navigateToDownloadScreen(restartedAfterLanguageChange = restartedForLanguageChange)
            } else {
                Timber.d("Restarted f lang change in streaming mode - go to Main screen")
                startMainActivityAndTerminateLauncher()
            }
        } else {
            // If DB is up-to-date then continue to MainActivity
            if (viewModel.stateData.value?.DBUpToDate == true) {
                startMainActivityAndTerminateLauncher()
            } else {
                navigateToDownloadScreen(restartedAfterLanguageChange = restartedForLanguageChange)
            }
        }
    }

    /**
     * Starts preloader update flow. If the DB does not exist, loads the dynamic screen files,
     * otherwise updates the DB and loads the home screen.
     *
     * @param showPreloaderAnimation whether the preloader animation is played
     */
    fun startUpdate(showPreloaderAnimation: Boolean) {
        if (showPreloaderAnimation) {
            setupAndPlayPreloaderAnimation()
        }

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        // Logging is its main work, and render only reacts to errors.
        viewModel.stateData.observe(viewLifecycleOwner, { state ->
            Timber.d("HomeScreen: ${state.screens?.homeScreen ?: "none"}")
            Timber.d("IntroScreen: ${state.screens?.introScreen ?: "none"}")
            Timber.d("LoadingScreen: ${state.screens?.loadingScreen ?: "none"}")
            Timber.d("Updated DB: ${state.DBUpToDate}")
            if (state != null) render(state)
        })

        // A missing database means the screen files are loaded; otherwise the database is updated
        // and the home screen is loaded. These two cases match the two branches of jsonDataLoaded.
        if (!NGDatabase.exists(requireContext())) {
            viewModel.loadDynamicScreenFiles()
        } else {
            viewModel.updateDbAndLoadHomeScreen()
        }
    }

    /**
     * Starts preloader update flow after a language change that needs a restart of the app.
     * Loads the dynamic screen files.
     */
    fun startUpdateAfterLanguageChange(showPreloaderAnimation: Boolean) {
        if (showPreloaderAnimation) {
            setupAndPlayPreloaderAnimation()
        }

        viewModel.stateData.observe(viewLifecycleOwner, { state ->
            Timber.d("HomeScreen: ${state.screens?.homeScreen ?: "none"}")
            Timber.d("IntroScreen: ${state.screens?.introScreen ?: "none"}")
            Timber.d("LoadingScreen: ${state.screens?.loadingScreen ?: "none"}")
            Timber.d("Updated DB: ${state.DBUpToDate}")
            if (state != null) render(state)
        })

        // Always reloads the screen files, whatever the database state, because after a language
        // change jsonDataLoaded waits for all three screens.
        viewModel.loadDynamicScreenFiles()
    }


    /**
     * Pauses the preloader video animation and saves current player position.
     */
    override fun onPause() {
        Timber.d("onPause called")
        super.onPause()
        // Saved before pausing, so onResume can seek back to the same millisecond.
        stopPosition = binding.videoviewPreloader.currentPosition
        binding.videoviewPreloader.pause()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume called")
        // Runs on every resume, including the first, where stopPosition is 0.
        binding.videoviewPreloader.seekTo(stopPosition)
        binding.videoviewPreloader.start()
    }

    /**
     * Json data was loaded either from backend or local so  does not have to be loaded again.
     *
     * @return true if json data was loaded either from backend or local so does not have to be loaded again.
     */
    private fun jsonDataLoaded(): Boolean {
        // Language-change restarts and first runs load the screen files, so they need all three
        // screens to be non-null. A normal start with an existing database needs DBUpToDate true
        // and a home screen. For example, a first run with home and intro screens but no loading
        // screen returns false, and the video replays.
        return if (restartedForLanguageChange || !NGDatabase.exists(requireContext())) {
            val homeScreen = viewModel.stateData.value?.screens?.homeScreen
            val loadingScreenData = viewModel.stateData.value?.screens?.loadingScreen
            val introScreen = viewModel.stateData.value?.screens?.introScreen
            homeScreen != null && loadingScreenData != null && introScreen != null
        } else {
            viewModel.stateData.value?.DBUpToDate == true && viewModel.stateData.value?.screens?.homeScreen != null
        }
    }

    /**
     * Navigates to download screen and passes restartedAfterLanguageChange value to download screen by navigation args.
     * @param restartedAfterLanguageChange whether the app was restarted after a language change.
     */
    private fun navigateToDownloadScreen(restartedAfterLanguageChange: Boolean) {
        // navigate throws if this action is not reachable from the current destination, for
        // example if navigation already left the preloader.
        val action = PreloaderFragmentDirections.actionPreloaderFragmentToDownloadFragment(restartedAfterLanguageChange)
        findNavController().navigate(action)
    }

    /**
     * Starts main activity and terminates launcher activity
     */
    private fun startMainActivityAndTerminateLauncher() {
        val newIntent = Intent(requireContext(), MainActivity::class.java)
        val extras = newIntent.extras

        extras?.let {
            newIntent.putExtras(it)
        }
        // Starts MainActivity in a new task, then finishes the host; the cast throws
        // ClassCastException if the host is not a LauncherActivity.
        newIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        requireContext().startActivity(newIntent)
        (activity as LauncherActivity).finish()
    }
}
