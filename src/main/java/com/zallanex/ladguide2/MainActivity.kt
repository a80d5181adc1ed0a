/*
 * Hosts the app's tabbed screens, a draggable mini player and a game dialog, and restarts the app
 * when the user changes theme or language. onCreate sets up the theme and the settings observers
 * before super.onCreate. It then inflates the layout, wires the bottom tabs, starts App Center,
 * applies the stored font scale, attaches the bottom-sheet callbacks and hands launch extras to
 * the deeplink parser. Public helpers let fragments show or hide the mini player, switch tabs and
 * run MotionLayout transitions. They share currentNavController, bottomSheetBehavior and
 * isMiniPlayerShow. A theme or language change stops audio, removes the mini player and relaunches
 * LauncherActivity.
 */
package com.zallanex.ladguide2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.distribute.Distribute
import com.zallanex.ladguide2.databinding.ActivityMainBinding
import com.zallanex.ladguide2.databinding.FragmentPoiBinding
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.home.isOnDevVariant
import com.zallanex.ladguide2.poi.PoiFragment
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.services.DeeplinkParser
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import com.scottyab.rootbeer.RootBeer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

class MainActivity : AppCompatActivity(), PassThroughOnNavigationItemSelectedListener, Observer<NavController> {

    private val settingsManager: SettingsManager by inject()
    private val tourStatusService: TourStatusService by inject()
    private val koinModuleService: KoinModuleService by inject()
    private val tracker: ITrackingManager by inject()
    private val player: SharedMediaPlayer by inject()
    /**
     * Resolved on first access and cached for the activity's lifetime.
     */
    private val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    /**
     * Looked up on every access, so it follows the fragment currently in the container.
     */
    private val poiFragmentBinding: FragmentPoiBinding?
        get() = getThePoiFragmentBinding()
    /**
     * Holds the subscription made in setupAppearanceChangeObserver; onDestroy disposes it.
     */
    private var appearanceDisposable: Disposable? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned in setupBottomNavigationBar. Its value can be null, so every reader goes through ?.
     * and then does nothing.
     */
    private lateinit var currentNavController: LiveData<NavController>
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * A single instance is created at the end of onCreate and reused each time
     * observeShowGameDialog shows the game.
     */
    private lateinit var gameHostFragment: GameDialogHostFragment
    /**
     * Null until onCreate attaches it to mini_player_container, which is why expandBottomSheet and
     * collapseBottomSheet use ?.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private lateinit var themeManager: ThemeManager

    /**
     * Set to true by setupMiniPlayer and to false by hideMiniPlayer.
     */
    var isMiniPlayerShow = false
    /**
     * Registered disabled by setBackPressCallback, so its lambda runs only once isEnabled is set
     * to true.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * Returns a binding only when mini_player_container currently holds a PoiFragment. It returns
     * null when the container is empty or holds any other fragment type.
     */
    private fun getThePoiFragmentBinding(): FragmentPoiBinding? {
        val poiFragment = supportFragmentManager.findFragmentById(R.id.mini_player_container)
        return if (poiFragment != null && poiFragment is PoiFragment) {
            poiFragment.binding
        } else {
            null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // Created first because the appearance observer and onDestroy both use it. Its callback
        // performs the same relaunch used for a language change.
        themeManager = ThemeManager(this) {
            restartActivityAfterLanguageChange()
        }
        themeManager.setUserSelectedMode()
        // Applied before super.onCreate and setContentView so that inflated views pick up this
        // theme.
        setTheme(R.style.AppTheme);
        setupLanguageObserver()
        setupAppearanceChangeObserver()
        // The parser gets its context here, before parse runs on the launch extras near the end of
        // onCreate.
        DeeplinkParser.setContext(this)
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root

        setContentView(view)
        setupBottomNavigationBar()
        observeShowGameDialog()

        // Dev builds also start the Distribute module; other builds start only Analytics and
        // Crashes.
        if (isOnDevVariant()) {
            setupAppcenterForDistribution()
        } else {
            setupAppcenter()
        }
        presetFontScale()
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view sits in a
        // CoordinatorLayout with a bottom sheet behavior, so the layout must provide both.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.mini_player_container))
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Handle state changes of BottomSheetBehavior
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // post defers the scroll until after the current layout pass. The binding is
                    // looked up again inside because the container's fragment may have changed in
                    // the meantime.
                    poiFragmentBinding?.bottomSheetScrollView?.post {
                        poiFragmentBinding?.bottomSheetScrollView?.fullScroll(View.FOCUS_UP)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // With the zero terms cancelled this is slideOffset * 2. An offset of 0.25 gives
                // poiAlpha 0.5, and an offset of 0.5 gives 1.0, so the POI layout is fully opaque
                // at half expansion.
                val poiAlpha = (slideOffset * 2).minus(0).div(1 - 0)
                // Reduces to 1 - poiAlpha. At offset 0.25 the player row and bottom navigation
                // fade to 0.5, and at offset 0.5 they reach 0.
                val containerLayoutPlayer =  (1f - poiAlpha -0).div(1 - 0) * (1 - 0) + 0
                findViewById<View>(R.id.container_layout_player).alpha = containerLayoutPlayer
                findViewById<View>(R.id.poi_layout).alpha = poiAlpha
                binding.bottomNavigation.alpha = containerLayoutPlayer


            }

        })
        getFBToken()
        // Only launches that carry extras reach the deeplink parser.
        intent.extras?.let {
            DeeplinkParser.parse(it)
        }
        // Runs on every activity creation, including the relaunch after a theme or language
        // change.
        resetVisitedStations()
        setupCustomBackButton()
        initGameFragment()
    }

    private fun initGameFragment() {
        gameHostFragment = GameDialogHostFragment()
    }

    override fun onResume() {
        super.onResume()
        checkRootAndTrack()
    }

    /**
     * Acts only for REQUEST_CODE_WRITE_EXTERNAL, and only when the first result is granted.
     * grantResults can be empty when the request is interrupted, hence the isNotEmpty check.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CoroutineScope(Dispatchers.IO).launch {
                }
            }
        }
    }

    /**
     * Sets scaledDensity to fontScale * density, so sp-sized text follows the stored scale. For
     * example, density 2.0 and a stored scale of 1.3 give a scaledDensity of 2.6.
     */
    private fun presetFontScale() {
        val configuration = resources.configuration
        configuration.fontScale = Util.readFloatFromSharedPreferences(
            applicationContext, Util.Companion.PreferenceKey.FONT_SCALE
        )
        // Reports the scale read back from resources.configuration after the assignment above.
        tracker.fontSize(resources.configuration.fontScale)
        val metrics = resources.displayMetrics
        val wm: WindowManager = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = configuration.fontScale * metrics.density
        resources.updateConfiguration(resources.configuration, metrics)
    }

    private fun setupAppcenterForDistribution() {
        AppCenter.start(
            application, "APP_CENTER_APP_SECRET",
            Distribute::class.java, Analytics::class.java, Crashes::class.java
        )
        Distribute.setEnabledForDebuggableBuild(true)
    }


    /**
     * The request is asynchronous. On failure the listener logs the exception and returns; on
     * success it logs only whether a token is present.
     */
    private fun getFBToken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener { task: Task<InstanceIdResult> ->
                if (!task.isSuccessful) {
                    Log.i("getInstanceId", "getInstanceId failed" + task.exception)
                    return@addOnCompleteListener
                }

                // Get token; only whether it exists is logged
                val token = task.result?.token
                Log.i("token", "getInstanceId token received: ${token != null}")

            }
    }

    private fun setupAppcenter() {
        AppCenter.start(
            application, "APP_CENTER_APP_SECRET",
            Analytics::class.java, Crashes::class.java
        )
    }

    private fun setupBottomNavigationBar() {
        val bottomNavigation = binding.bottomNavigation
        // The order of these graph ids is the order passed to setupWithNavController.
        val navGraphIds = listOf(
            R.navigation.tab_around_me, R.navigation.tab_map, R.navigation.tab_home,
            R.navigation.tab_keypad, R.navigation.tab_profile,
        )
        // Home is selected before the graphs are wired and again after the controller LiveData is
        // returned.
        bottomNavigation.selectedItemId = R.id.tab_home
        val controller = bottomNavigation.setupWithNavController(
            navGraphIds = navGraphIds, fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_fragment, intent = intent, tourStatusService = tourStatusService,
            passThroughOnNavigationItemSelectedListener = this
        )

        // The activity is its own observer, so every new NavController collapses the bottom sheet
        // through onChanged. observeForever ignores lifecycle state.
        controller.observeForever(this)
        bottomNavigation.selectedItemId = R.id.tab_home
        currentNavController = controller
    }

    /**
     * Marks the navigation as coming from the mini player and switches to the home tab. After 200
     * ms on the main thread it navigates to poi_graph with the given arguments on whichever
     * controller is current at that moment.
     */
    fun forceNavigateHomeAndToPoi(b: Bundle) {
        val bottomNavigation = binding.bottomNavigation
        tourStatusService.navigateToPoiFromMiniplayer = true
        bottomNavigation.selectedItemId = R.id.tab_home
        CoroutineScope(Dispatchers.Main).launch {

            delay(200)
            currentNavController.value?.navigate(R.id.poi_graph,b)

        }
    }

    /**
     * Switches to home and navigates to tab_home at once. After a 200 ms delay it opens
     * tourOverviewFragment on the then-current controller.
     */
    fun forceNavigateHomeAndToTourOverview() {
        val bottomNavigation = binding.bottomNavigation
        bottomNavigation.selectedItemId = R.id.tab_home
        currentNavController.value?.navigate(R.id.tab_home)
        CoroutineScope(Dispatchers.Main).launch {

            delay(200)
            currentNavController.value?.navigate(R.id.tourOverviewFragment)

        }
    }


    override fun onNavigationItemSelected(item: MenuItem) {

    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller is set yet, leaving the Up action unhandled.
        return currentNavController.value?.navigateUp() ?: false
    }

    private fun setupAppearanceChangeObserver() {
        // take(1) handles only the first emission and then completes. The handler stops audio,
        // removes the mini player, applies the selected mode and relaunches.
        appearanceDisposable = settingsManager.appearanceModeChanges.take(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stopMiniPlayer()
                hideMiniPlayer()
                themeManager.setUserSelectedMode()
                restartActivityAfterLanguageChange()
            }, {
            })
    }

    private fun setupLanguageObserver() {
        // Tied to this activity's lifecycle. A value equal to the saved language does nothing; a
        // different one is tracked, the player is stopped and hidden, and the value is persisted.
        // The content manager is then rebuilt for it before the relaunch.
        settingsManager.languageLifeData.observe(this, { titleRes ->

            val currentLang = settingsManager.loadLanguage()
            Timber.d("Currently saved language: $currentLang")

            if (currentLang != titleRes) {
                tracker.languageChanged(titleRes)
                stopMiniPlayer()
                hideMiniPlayer()

                Util.writeToSharedPreferenes(
                    context = applicationContext,
                    key = Util.Companion.PreferenceKey.PREFERRED_LANGUAGE,
                    data = titleRes
                )
                koinModuleService.reinitContentManager(titleRes)
                restartActivityAfterLanguageChange()
            }
        })
    }

    private fun restartActivityAfterLanguageChange() {
        // The extra marks the new LauncherActivity start as a restart. finishAffinity then closes
        // this activity and those below it in the same affinity.
        val intent = Intent(applicationContext, LauncherActivity::class.java)
        intent.putExtra(RESTARTED_LANGUAGE_CHANGE_KEY, true)
        startActivity(intent)
        finishAffinity()
    }

    fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
        // Writes the deprecated locale field directly.
        config.locale = locale
    }

    fun setSystemLocale(config: Configuration, locale: Locale) {
        // Configuration.setLocale also updates the layout direction for the locale.
        config.setLocale(locale)
    }

    fun startHeartAnimation() {
        binding.mainActivityMotionLayout.setTransition(R.id.heart_start, R.id.heart_end)
        binding.mainActivityMotionLayout.transitionToEnd()
    }

    fun showBottomNavigation() {
        binding.bottomNavigation.visibility = View.VISIBLE
    }

    fun hideBottomNavigation() {
        binding.bottomNavigation.visibility = View.GONE
    }

    fun showBottomNavigationWithAnimation() {
        // The show and hide helpers share one transition pair: showing runs it to the end, hiding
        // runs it back to the start.
        binding.mainActivityMotionLayout.setTransition(R.id.bottom_navigation_visible_start, R.id.bottom_navigation_visible_end)
        binding.mainActivityMotionLayout.transitionToEnd()

    }

    fun hideBottomNavigationWithAnimation() {

        binding.mainActivityMotionLayout.setTransition(R.id.bottom_navigation_visible_start, R.id.bottom_navigation_visible_end)
        binding.mainActivityMotionLayout.transitionToStart()

    }

    /*
     * Mini player logic
     */
    fun setupMiniPlayer(
        stationId: Int,
        hideContainer: Boolean = false,
        isLoading: Boolean = false,
        tourTitle: String? = null,
        isFromNextOrPrevious: Boolean = false,
        alpha:Float = 0F,
    ) {

        // Whatever occupies mini_player_container is replaced by a new PoiFragment.
        // executePendingTransactions runs the commit immediately, so poiFragmentBinding sees the
        // new fragment as soon as this method returns.
        val fragmentTrans = supportFragmentManager.beginTransaction()
        val poiFragment = PoiFragment().apply {
            // Arguments are passed positionally in setPoiFragmentData's order, with alpha before
            // isFromNextOrPrevious.
            arguments = setPoiFragmentData(
                stationId, hideContainer, isLoading, tourTitle, alpha,isFromNextOrPrevious
            )
        }

        fragmentTrans.replace(R.id.mini_player_container, poiFragment)
        fragmentTrans.commit()
        supportFragmentManager.executePendingTransactions()

        binding.miniPlayerContainer.visibility = View.VISIBLE
        isMiniPlayerShow = true
    }

    private fun setPoiFragmentData(
        stationId: Int,
        hideContainer: Boolean,
        isLoading: Boolean,
        tourTitle: String? = null,
        alpha: Float,
        isFromNextOrPrevious: Boolean,
    ): Bundle {
        // The keys are plain string literals, so any reader of these arguments must use the same
        // spellings.
        return bundleOf(
            "stationId" to stationId,
            "hide_play_container" to hideContainer,
            "isLoading" to isLoading,
            "tourTitle" to tourTitle,
            "alpha" to alpha,
            "isFromNextOrPrevious" to isFromNextOrPrevious
            )
    }

    /**
     * Uses the defaults hideContainer = false, alpha = 0 and isFromNextOrPrevious = false;
     * isLoading defaults to true here.
     */
    fun initializeMiniPlayer(station: Station, tourTitle: String? = null, isLoading: Boolean = true) {
        this.apply {
            setupMiniPlayer(
                station.id, isLoading = isLoading, tourTitle = tourTitle
            )
        }
    }

    /**
     * The sheet is collapsed before the fragment is removed. When the container is empty, an empty
     * transaction is committed and the container is still hidden.
     */
    fun hideMiniPlayer() {
        collapseBottomSheet()
        val fragmentTrans = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentById(R.id.mini_player_container)?.let { fragmentTrans.remove(it) }
        fragmentTrans.commit()
        supportFragmentManager.executePendingTransactions()
        binding.miniPlayerContainer.visibility = View.GONE
        isMiniPlayerShow = false
    }

    fun stopMiniPlayer() {
        // Stops playback only; the mini player fragment stays in place.
        player.stop()
    }

    fun navigateToStationDetails(stationId: Int) {
        collapseBottomSheet()
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // get(0) expects the nav host to have at least one child fragment.
        val currentFragment = navHostFragment?.childFragmentManager?.fragments?.get(0)
        // Going up first keeps a second StationDetailsFragment from stacking on top of an open
        // one.
        if (currentFragment is StationDetailsFragment) {
            binding.navHostFragment.findNavController().navigateUp()
        }
        // Picks the Directions class matching the selected tab, each with an empty tourTitle and
        // isComingFromTour set to false. Any other selected id navigates nowhere.
        when (binding.bottomNavigation.selectedItemId) {
            R.id.tab_around_me -> binding.navHostFragment.findNavController()
                .navigate(
                    TabAroundMeDirections.actionStationDetailsFragment(
                        stationId = stationId, tourTitle = "",
                        isComingFromTour = false
                    )
                )
            R.id.tab_home -> binding.navHostFragment.findNavController()
                .navigate(
                    TabHomeDirections.actionStationDetailsFragment(
                        stationId = stationId,
                        tourTitle = "",
                        isComingFromTour = false
                    )
                )
            R.id.tab_keypad -> binding.navHostFragment.findNavController()
                .navigate(
                    TabKeypadDirections.actionStationDetailsFragment(
                        stationId = stationId,
                        tourTitle = "",
                        isComingFromTour = false
                    )
                )
            R.id.tab_map -> binding.navHostFragment.findNavController()
                .navigate(
                    TabMapDirections.actionStationDetailsFragment(
                        stationId = stationId,
                        tourTitle = "",
                        isComingFromTour = false
                    )
                )
            R.id.tab_profile -> binding.navHostFragment.findNavController()
                .navigate(
                    TabProfileDirections.actionStationDetailsFragment(
                        stationId = stationId,
                        tourTitle = "",
                        isComingFromTour = false
                    )
                )
        }
    }



    /*
     * On back pressed logic
     */
    private fun setupCustomBackButton() {
        setBackPressCallback()
    }

    private fun setBackPressCallback() {
        onBackPressedCallback = onBackPressedDispatcher.addCallback(this, false) {
            val activityView = WeakReference(
                supportFragmentManager.findFragmentByTag("binding.bottomNavigation#2")
            ).get()
            // Acts only when the fragment with this tag is visible. It finishes the activity when
            // that fragment's child back stack is empty and otherwise navigates up. When the
            // fragment is absent or hidden, the press is consumed with no action.
            if (activityView != null && activityView.isVisible) {
                if (WeakReference(
                        supportFragmentManager.findFragmentByTag("binding.bottomNavigation#2")
                    ).get()?.childFragmentManager?.backStackEntryCount == 0
                ) {
                    finish()
                } else {
                    binding.navHostFragment.findNavController().navigateUp()
                }
            }
        }
    }


    private fun checkRootAndTrack() {
        // Runs on every onResume, so the root status is reported each time the activity returns to
        // the foreground.
        val rootBeer = RootBeer(this)
        tracker.trackIsRooted(rootBeer.isRooted.toString())
    }

    /**
     * Called for each NavController the tab LiveData emits.
     */
    override fun onChanged(value: NavController) {
        collapseBottomSheet()
    }

    fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapseBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun dismissGame() {
        // Uses the tag that observeShowGameDialog passes to show.
        val fragment = supportFragmentManager.findFragmentByTag("gameFragment")
        if (fragment != null) (fragment as GameDialogHostFragment).dismiss()
    }

    fun observeShowGameDialog() {
        // Each true value shows the same GameDialogHostFragment. Any exception thrown by show,
        // such as IllegalStateException after state is saved, is caught and ignored.
        GameDialogHostFragment.showGame.observe(
            this, { show ->
                try {
                    if (show) {
                        gameHostFragment.show(supportFragmentManager, "gameFragment")
                    }
                } catch (e: Exception) {
                }
            })
    }

    fun resetVisitedStations() {
        // Overwrites the stored visited set with an empty HashSet.
        Util.writeToSharedPreferences(this, Util.Companion.PreferenceKey.VISITED_POIS, hashSetOf())
    }

    override fun onDestroy() {
        // Tracking runs first; the subscription, theme receiver and player service are released
        // before super.onDestroy.
        trackGamePlayedPerSession()
        appearanceDisposable?.dispose()
        unregisterReceiver(themeManager.uiModeReceiver)
        player.killService()
        super.onDestroy()
    }

    private fun trackGamePlayedPerSession() {
        // Only a positive count is reported. The counter lives in the companion object and is not
        // reset here, so it spans the whole process.
        if (numberOfGamePlayedPerSession > 0)
            tracker.trackNumberOfGamesPerSession(numberOfGamePlayedPerSession)
    }

    private fun popupAllFragments() {
        val navController = binding.navHostFragment.findNavController()
        // Pops back to the graph's start destination; inclusive = false keeps that destination on
        // the stack.
        navController.popBackStack(binding.navHostFragment.findNavController().graph.startDestination, false)
    }

    companion object {
        /**
         * Matched against requestCode in onRequestPermissionsResult.
         */
        const val REQUEST_CODE_WRITE_EXTERNAL = 100
        /**
         * Extra key set to true by restartActivityAfterLanguageChange.
         */
        const val RESTARTED_LANGUAGE_CHANGE_KEY = "restartedAfterLanguageChange"
        /**
         * A mutable value shared across every instance of this activity in the process.
         */
        var numberOfGamePlayedPerSession = 0
    }
}
