/*
 * Registers the app's dependency graph with Koin and lets parts of it be swapped at runtime.
 * mainModule declares singletons for settings, map, rendering, location, favourites, review,
 * tracking and media, plus the view models that use them through get(). Koin resolves each get()
 * by type when an instance is first requested. reinitMainModule rebinds the main definitions to a
 * given context and resources, and reinitContentManager loads an NGContentManager for a given
 * language. Both use the global Koin context, so Koin must already be started.
 */
package com.zallanex.ladguide2

import android.content.Context
import android.content.res.Resources
import com.zallanex.ladguide2.download.DownloadViewModel
import com.zallanex.ladguide2.exploregalleries.ExploreGalleriesViewModel
import com.zallanex.ladguide2.home.HomeViewModel
import com.zallanex.ladguide2.imageRecoginition.CamerScannerViewModel
import com.zallanex.ladguide2.keypad.KeypadViewModel
import com.zallanex.ladguide2.map.MapConstants
import com.zallanex.ladguide2.map.MapViewModel
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.PoiViewModel
import com.zallanex.ladguide2.poi.miniplayer.MiniPlayerViewModel
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.poi.ui.PoiRenderer
import com.zallanex.ladguide2.preloader.PreloaderViewModel
import com.zallanex.ladguide2.profile.ProfileViewModel
import com.zallanex.ladguide2.search.SearchViewModel
import com.zallanex.ladguide2.services.AppReviewService
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import com.zallanex.ladguide2.services.LocationService
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.settings.SettingsViewModel
import com.zallanex.ladguide2.station_details.StationDetailsViewModel
import com.zallanex.ladguide2.tour.TourViewModel
import com.zallanex.ladguide2.tourSlider.TourSliderViewModel
import com.zallanex.ladguide2.touroverview.TourOverviewViewModel
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.tracking.MatomoTrackingManager
import com.torrivio.ngcontentmanager.NGContentManager
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.matomo.sdk.Matomo
import org.matomo.sdk.TrackerBuilder
import timber.log.Timber

class KoinModuleService {
    val TAG = "KojnModuleService"

     /**
      * Unloads the top-level mainModule, then loads a newly built one, so PoiRenderer and the
      * other singletons are created again on their next request, with the passed context and
      * resources. Unloading first stops the two sets of definitions from being registered side by
      * side.
      */
     fun reinitMainModule(context: Context, resources: Resources) {
        unloadKoinModules(listOf(mainModule))
        loadKoinModules(listOf(mainModule(context, resources)))
    }

    /**
     * The app's definitions; without a context and resources PoiRenderer gets the application's.
     */
    fun mainModule(context: Context?, resources: Resources?) = module { single<SettingsManager> { SettingsManager(androidApplication().applicationContext) }
            // MapConstants gets the application context and one dependency that get() resolves by
            // type. Each single is built once, on first request, and is shared until its module is
            // unloaded.
            single<MapConstants> { MapConstants(androidApplication().applicationContext, get()) }
            // A null context or null resources falls back to the application and its resources,
            // which is what the top-level mainModule gets because it passes null for both.
            single<PoiRenderer> { PoiRenderer(context ?: androidApplication(), resources ?: androidApplication().resources, get()) }
            single<TourStatusService> { TourStatusService() }
            single<PlayerEventService> { PlayerEventService() }
            // The app has no simulation setting, so the locator reads the device's User.conf.
            single<LocationService> { LocationService(false) }
            // Lets callers obtain this service through Koin so they can trigger the reinit
            // methods.
            single<KoinModuleService> { KoinModuleService() }
            single<FavouritesServiceImpl>{FavouritesServiceImpl(androidApplication().applicationContext)}
            single<AppReviewService> { AppReviewService(androidApplication().applicationContext, get(),get()) }
            single<ITrackingManager> {
                    // Builds the tracker against the Matomo instance for the application context
                    // and wraps it in MatomoTrackingManager, so other code depends only on
                    // ITrackingManager.
                    val tracker = TrackerBuilder.createDefault("https://analytics.example/piwik.php",1).build(Matomo.getInstance(androidApplication().applicationContext))
                    MatomoTrackingManager( tracker) }
            single<SharedMediaPlayer> { SharedMediaPlayer(get(), get(), androidApplication().applicationContext)}


            // Each viewModel definition creates an instance per ViewModelStoreOwner. Its get()
            // arguments are filled by parameter type from the loaded modules.
            viewModel { DownloadViewModel(get()) }
            viewModel { PreloaderViewModel(get(), get(), get()) }
            viewModel { TourSliderViewModel(get(), get(), get()) }
            viewModel { TourOverviewViewModel(get(), get()) }
            viewModel { KeypadViewModel(get(), get()) }
            viewModel { SettingsViewModel() }
            viewModel { TourViewModel(get(), get(), get(), get(), get(), get()) }
            viewModel { MapViewModel(get(), get(), get(), get(), get(), get()) }
            viewModel { MiniPlayerViewModel(get(), get(), get(), get()) }
            viewModel { PoiViewModel(get(), get(), get(), get(), get(), get()) }
            viewModel {
                // The second argument is the application context itself rather than a resolved
                // dependency.
                ProfileViewModel(
                    get(),
                    androidApplication().applicationContext,
                    get(),
                    get(),
                    get(),
                    get(),
                )
            }
            viewModel { ExploreGalleriesViewModel(get(), get(), get(), get(), get()) }
            viewModel { CamerScannerViewModel(get(), get(), get(), get(), get()) }
            viewModel { StationDetailsViewModel(get(), get(), get(), get(),get()) }
            viewModel { SearchViewModel(get(), get(), get(),get()) }
            viewModel {
                HomeViewModel(
                    get(),
                    get(),
                    get(),
                    get(),
                )
            }
        }

    /**
     * Loads a module whose NGContentManager singleton comes from initializeNGContentManager, with
     * the application context and the given language. The instance is built lazily on first
     * request, not while this method runs.
     */
    fun reinitContentManager(language: String) {
        Timber.d("Reinit ContentManager via Koin with language: $language")
        unloadKoinModules(listOf(contentManagerModule))
        loadKoinModules(listOf(module{ single<NGContentManager> {
            initializeNGContentManager(androidApplication().applicationContext, language) }}))

    }
}

/**
 * The definitions MainApplication starts with: the same list reinitMainModule loads.
 */
val mainModule = KoinModuleService().mainModule(null, null)
