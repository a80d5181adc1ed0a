/*
 * Drives the download screen's state by wrapping content manager calls in Rx streams and turning
 * their progress, results and failures into Change events. The two database methods dispatch
 * LoadData when called, before anyone subscribes, and then run the manager work on the io
 * scheduler. The reducer folds each Change into a copied State that the screen renders. Failures
 * take two routes: onDownloadError maps exception types to a DownloadState, while
 * handleContentManagerError treats NO_UPDATE as success. The caller must subscribe to the returned
 * streams for any download to run.
 */
package com.zallanex.ladguide2.download

import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.download.mvi.Action
import com.zallanex.ladguide2.download.mvi.Change
import com.zallanex.ladguide2.download.mvi.Change.LoadError
import com.zallanex.ladguide2.download.mvi.State
import com.zallanex.ladguide2.models.Slide
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.exceptions.NGContentManagerException
import com.torrivio.ngcontentmanager.exceptions.NGContentManagerException.Type

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import net.garrovan.raptor.RaptorViewModel

import timber.log.Timber

class DownloadViewModel(val contentManager: NGContentManager) :
        RaptorViewModel<Action, Change, State>(State(RenderState.idle)) {

    /**
     * Used for the downloadDatabase and onDownloadError logs; the other methods log without a tag.
     */
    private val TAG = "DOWNLOAD"
    var introSlides: Array<Slide>? = null
    var loaderSlides: Array<Slide>? = null
    /**
     * Passed to both database download calls; getFileSize takes its own flag and does not read
     * this one.
     */
    var syncViaCDN: Boolean = false

    /**
     * Unlike downloadDatabaseAndContent, this dispatches nothing on success and reports no
     * progress, so on its own it leaves the state at loadingData after completion. Results are
     * observed on the main thread.
     */
    fun downloadDatabase(force: Boolean): Flowable<Int> {
        dispatch(Change.LoadData)

        return contentManager.downloadDatabase(force, syncViaCDN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    Timber.tag(TAG).d("Downloaded DB")
                }
                .doOnError {
                    onDownloadError(it)
                }
                .doAfterTerminate(NGContentManager.instance().cleanUpAfterDownloadingFiles())
    }

    /**
     * Each emitted Int becomes a DownloadPercentage change, and completion dispatches DataLoaded.
     * No observeOn is applied, so these side effects and the subscriber stay off the main thread.
     * Errors go to handleContentManagerError, so a NO_UPDATE error also ends in DataLoaded.
     */
    fun downloadDatabaseAndContent(force: Boolean): Flowable<Int> {
        dispatch(Change.LoadData)

        return contentManager.downloadDatabaseAndFiles(force, syncViaCDN)
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    Timber.d("Updated/Downloaded DB and content.")
                    dispatch(Change.DataLoaded)
                }
                .doOnError {
                    handleContentManagerError(it)
                }
                .doOnNext {
                    dispatch(Change.DownloadPercentage(it))
                }
                .doAfterTerminate(NGContentManager.instance().cleanUpAfterDownloadingFiles())
    }

    /**
     * Failures here only reach on3DContentError, which logs them, so neither success nor error
     * dispatches any Change.
     */
    fun download3DContent() =
            contentManager.download3DContent()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        Timber.d("Downloaded Zips.")
                    }
                    .doOnError {
                        on3DContentError(it)
                    }
                    .doAfterTerminate(NGContentManager.instance().cleanUpAfterDownloadingFiles())

    fun on3DContentError(throwable: Throwable) {
        Timber.d("_Download_ - 3d content error - do nothing atm :-D")
    }

    /**
     * Picks a DownloadState in priority order: a missing database with too little space gives
     * NOT_ENOUGH_SPACE, and any other missing database gives NO_DATABASE. Otherwise the type
     * chooses the SD card, connection or space state, and anything else, including non-manager
     * exceptions, gives ERROR_LOADING_DATA. Example: isNoDatabase true with type NOT_CONNECTED
     * yields NO_DATABASE.
     */
    fun onDownloadError(throwable: Throwable) {
        Timber.tag(TAG).e(throwable)
        if (throwable is NGContentManagerException) {
            Timber.e(throwable)
            if (throwable.isNoDatabase && throwable.type == Type.NOT_ENOUGH_SPACE) {
                Timber.e("NOT ENOUGH SPACE")
                dispatch(LoadError(DownloadState.NOT_ENOUGH_SPACE))
            } else {
                if (throwable.isNoDatabase) {
                    Timber.e("Could not download database")
                    dispatch(LoadError(DownloadState.NO_DATABASE))
                } else when (throwable.type) {
                    Type.SD_CARD_DISABLED -> {
                        dispatch(LoadError(DownloadState.SD_CARD_DISABLED))
                    }
                    Type.NOT_CONNECTED -> {
                        dispatch(LoadError(DownloadState.NOT_CONNECTED))
                    }
                    Type.NOT_ENOUGH_SPACE -> {
                        dispatch(LoadError(DownloadState.NOT_ENOUGH_SPACE))
                    }
                    else -> {
                        dispatch(LoadError(DownloadState.ERROR_LOADING_DATA))
                    }
                }
            }
        } else {
            dispatch(LoadError(DownloadState.ERROR_LOADING_DATA))
        }
        Timber.e(throwable, "Error downloading db")
    }

    /**
     * The parameter shadows the syncViaCDN property. Success dispatches TotalFileSize, while a
     * failure is only logged and leaves the state unchanged.
     */
    fun getFileSize(language: String, syncViaCDN: Boolean): Single<Long> {
        return contentManager.calculateFileSize(language, syncViaCDN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    Timber.d("Got total file size.")
                    dispatch(Change.TotalFileSize(fileSize = it))
                }
                .doOnError({
                    Timber.d("Error getting file size")
                })
    }

    /**
     * NO_UPDATE means the database is already current, so it counts as a successful load. For
     * other throwables the safe cast gives null, the check fails, and ERROR_LOADING_DATA is
     * dispatched with the cause attached.
     */
    private fun handleContentManagerError(th: Throwable) {
        val ngError = th as? NGContentManagerException
        if (ngError?.type === Type.NO_UPDATE) {
            Timber.d("DB Up to date")
            dispatch(Change.DataLoaded)
        } else {
            Timber.d(th)
            dispatch(LoadError(DownloadState.ERROR_LOADING_DATA, th))
        }
    }

    /**
     * Only interrupts the manager and dispatches no Change itself.
     */
    fun cancelDownload() {
        contentManager.interruptDownload()
    }

    /**
     * Every branch except DownloadCanceled copies the previous State and sets only the render
     * state and the value the change carries, so fields such as fileSize survive later changes.
     * LoadData also keeps the old percentage.
     */
    override fun getReducer(): (State, Change) -> State = { data, change ->
        when (change) {
            is Change.DataLoaded -> {
                data.copy(renderState = RenderState.dataLoaded)
            }
            is Change.LoadData -> {
                data.copy(renderState = RenderState.loadingData)
            }
            is Change.LoadError -> {
                data.copy(
                        renderState = RenderState.loadError,
                        downloadState = change.downloadState
                )
            }
            is Change.TotalFileSize -> {
                data.copy(
                        renderState = RenderState.loadedFileSize,
                        fileSize = change.fileSize
                )
            }
            is Change.DownloadPercentage -> {
                data.copy(
                        renderState = RenderState.loadingData,
                        percentage = change.percentage
                )
            }
            is Change.DownloadCanceled -> {
                // Builds a new State instead of copying, so all other fields reset to these values
                // rather than keeping earlier ones.
                State(RenderState.downloadCanceled, null, 0, 0L)
            }
        }
    }

    /**
     * Actions are ignored; state changes come only from the download methods dispatching Changes
     * directly.
     */
    override fun processAction(action: Action) {
    }
}
