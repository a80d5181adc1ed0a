/*
 * Fetches the loading, intro and home screen JSON from the content manager and downloads the
 * database, plus media files unless the persisted mode is STREAM. Results become Change objects,
 * which are dispatched to the RaptorViewModel reducer. loadDynamicScreenFiles zips the three
 * screen fetches into one ScreenData. updateDbAndLoadHomeScreen fetches the home screen first,
 * then runs updateDbOrContent and records success in shared preferences. The slide getters read
 * the screens held in state, so they return empty arrays until screens are loaded; each failure
 * path dispatches LoadError.
 */
package com.zallanex.ladguide2.preloader

import android.content.Context
import android.net.Uri

import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.models.Slide
import com.zallanex.ladguide2.preloader.mvi.Action
import com.zallanex.ladguide2.preloader.mvi.Change
import com.zallanex.ladguide2.preloader.mvi.State
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.Util.Companion.PreferenceKey
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.api.dto.IntroDto
import com.torrivio.ngcontentmanager.data.api.dto.LoadingScreenDto
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto
import com.torrivio.ngcontentmanager.data.db.entities.NGFile

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.garrovan.raptor.RaptorViewModel

import timber.log.Timber

/**
 * Preloader ViewModel.
 */
class PreloaderViewModel(
    val contentManager: NGContentManager,
    val context: Context,
    val settingsManager: SettingsManager
) :
    RaptorViewModel<Action, Change, State>(State(RenderState.idle)) {

    /**
     * Passed as the second argument to both database download calls; nothing in this class assigns
     * it, so it stays false.
     */
    private var syncViaCDN = false

    /** Loads json for our home screen */
    fun loadHomeScreenData(): Single<NewHomeScreenDto> = contentManager
        .fetchNewHomeScreenData("production")

    /**
     * Intro screen JSON for the "production" environment; the Single emits once or fails.
     */
    fun loadIntroFiles(): Single<IntroDto> = contentManager
        .fetchIntroData("production")

    /**
     * Loading screen JSON for the "production" environment, zipped with the other two fetches in
     * loadDynamicScreenFiles.
     */
    fun loadLoaderFiles(): Single<LoadingScreenDto> = contentManager
        .fetchLoadingScreenData("production")


    /**
     * Downloads the database, and in download mode also the files.
     */
    internal fun updateDbOrContent(): Flowable<Int> {
        // The persisted mode is copied onto settingsManager so that other readers of the settings
        // see the same mode this download uses.
        val persistedDownloadMode = Util.getPersistedDownloadMode(context)
        settingsManager.downloadMode = persistedDownloadMode

        // Only STREAM downloads the database alone; every other mode falls through to the
        // database-plus-files download.
        if (persistedDownloadMode == DownloadMode.STREAM) {
            Timber.d("UPDATE: STREAM")
            return contentManager.downloadDatabase(false, syncViaCDN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { Timber.d("Downloaded Db.") }
                .doOnError {
                    // The error still reaches the subscriber after this dispatch, so
                    // updateDbAndLoadHomeScreen dispatches a second LoadError carrying the
                    // throwable; both set renderState to loadError.
                    dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA))
                }
                .doAfterTerminate(
                    NGContentManager.instance().cleanUpAfterDownloadingFiles()
                )
        }

        Timber.d("UPDATE: DOWNLOAD")

        return contentManager.downloadDatabaseAndFiles(false, syncViaCDN)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { Timber.d("Downloaded Db And files.") }
                    .doOnError {
                        dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA))
                    }
                    .doAfterTerminate(
                        NGContentManager.instance().cleanUpAfterDownloadingFiles()
                    )
    }

    /**
     * Same threading and error dispatch as updateDbOrContent, applied to the 3D content download.
     */
    private fun download3DContent(): Flowable<*> {
        return contentManager.download3DContent().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { Timber.d("Downloaded Zips.") }
                    .doOnError {
                        dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA))
                    }
                    .doAfterTerminate(
                        NGContentManager.instance().cleanUpAfterDownloadingFiles()
                    )
    }

    /** Returns slides for intro screen */
    val introSlideImages: Array<Slide> get() {
        val slideImages = stateData.value?.screens?.introScreen?.slides?.filter { it.visiblePublic }?.map {
            // Slides without files keep Uri.EMPTY instead of failing.
            var url = Uri.EMPTY
            if (!it.files.isNullOrEmpty()) {
                url = Uri.parse(it.files
                    .map { media ->
                        "content/${media.href.substring(1)}"
                    }
                    .map { mediaPath ->
                        "https://media-storage.example/production/${mediaPath}"
                    }.first())
            }

            // Every intro slide is typed as VIDEO, with 0 as the last argument.
            Slide(it.text, url, NGFile.FileType.VIDEO, 0)
        }

        // A null anywhere in the chain, for example before screens are loaded, yields an empty
        // array.
        return slideImages?.toTypedArray() ?: arrayOf()
    }

    /** Returns slides for download screen */
    val downloadSlideImages: Array<Slide> get() {
        // Unlike the intro slides, loading slides are not filtered by visibility; each one uses
        // its phone image href with the same prefix rewrite, typed as IMAGE.
        val slideImages = stateData.value?.screens?.loadingScreen?.slides?.map {
                Slide(it.text, Uri.parse("https://media-storage.example/production/content/${it.imagePhone.href.substring(1)}"), NGFile.FileType.IMAGE, 0)
        }

        return slideImages?.toTypedArray() ?: arrayOf()
    }

    /** Update DB and DOWNLOAD the media files + images needed for our home screen to continue.
     */
    fun updateDbAndLoadHomeScreen() {
        // Launched in GlobalScope, so the work is not tied to this view model's lifecycle, and the
        // Rx subscriptions are not kept for disposal.
        GlobalScope.launch(Dispatchers.IO) {
            // The database update starts only after the home screen fetch succeeds; if that fetch
            // fails, no download is attempted.
            loadHomeScreenData().subscribe({ homeScreenDto ->
                updateDbOrContent().doOnComplete {
                    // The flag is written before the dispatch, so it is already set when observers
                    // react to dataLoaded.
                    Util.writeToSharedPreferences(context, PreferenceKey.INITIAL_DOWNLOAD_SUCCESSFUL, true)
                    Timber.d("Updated DB, loaded Homescreen, started 3d content DL in coroutine")
                    // Passes dbUpToDate as true; the reducer keeps any loading and intro screens
                    // already in state and replaces only the home screen.
                    dispatch(Change.DbAndHomeScreenLoaded(homeScreenDto, true))
                }.doOnError {
                    dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA, it))
                }.subscribe(
                    {
                    },
                    { e -> Timber.d(e) })
             }
            ) {
                dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA, it))
            }
        }
    }

    /** Downloads 3D content if not downloaded yet.
     * Sets the DID_DOWNLOAD_3D_CONTENT preference on success.
     */

    private fun download3DContentIfNeccessary() {
        // The download starts only when the stored flag reads false; once the success handler
        // writes true, later calls just log and skip.
        if (Util.readBoolFromSharedPreferences(context, PreferenceKey.DID_DOWNLOAD_3D_CONTENT) == false) {
            Timber.d("Starting 3D content download in coroutine")

            GlobalScope.launch {
                download3DContent().subscribe(
                    {
                        // Written only on success, so a failed download runs again on the next
                        // call.
                        Util.writeToSharedPreferences(context, PreferenceKey.DID_DOWNLOAD_3D_CONTENT, true)
                        Timber.d("Successfully downloaded and unzipped 3d content")
                    },
                    { Timber.d("Error downloading and unzipping 3d content${it.stackTrace}")}
                )
            }
        } else {
            Timber.d("Don't need to download 3d content - they are already loaded.")
        }
    }

    /**
     * Loads all JSON for loading, intro and home screen and returns it as ScreenData on State.screens
     */
    fun loadDynamicScreenFiles() {
        // All three fetches must succeed; any single failure goes to the error handler and nothing
        // partial is dispatched. The argument order matches ScreenData(loading, intro, home) as
        // used in the reducer.
        Single.zip(loadLoaderFiles(), loadIntroFiles(), loadHomeScreenData()) { t1, t2, t3 ->
            ScreenData(t1, t2, t3)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("Loaded screens!")
                    dispatch(Change.ScreensLoaded(it))
                },
                {
                    Timber.e("Could not load screens: %s", it)
                    dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA))
                }
            )
    }

    /**
     * No actions are handled here; state changes come only from the methods above dispatching
     * Changes.
     */
    override fun processAction(action: Action) {
    }

    /**
     * Each Change returns a copy of the state. LoadError changes only renderState, so screens
     * loaded earlier stay available. ScreensLoaded replaces all screens at once, while
     * DbAndHomeScreenLoaded rebuilds them, keeping the loading and intro screens, which stay null
     * if none were loaded.
     */
    override fun getReducer(): (State, Change) -> State = { state, change ->
        when(change) {
            is Change.HomeMockedDataLoaded -> state.copy(homeMockedData = change.homeMockedData)
            is Change.DbAndHomeScreenLoaded -> state.copy(renderState = RenderState.dataLoaded,
                DBUpToDate = change.dbUpToDate,
                screens = ScreenData(state.screens?.loadingScreen, state.screens?.introScreen, change.homeScreenDto)
            )
            is Change.ScreensLoaded -> state.copy(renderState = RenderState.dataLoaded, screens = change.screens)
            is Change.LoadError -> state.copy(renderState = RenderState.loadError)
        }
    }


}
