/*
 * Sealed set of load changes covering start, percentage progress, total file size, cancellation,
 * completion and error.
 */
package com.zallanex.ladguide2.download.mvi

import com.zallanex.ladguide2.DownloadState
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {

    object LoadData : Change()

    data class DownloadPercentage(val percentage: Int) : Change()

    data class TotalFileSize(val fileSize: Long) : Change()

    object DownloadCanceled : Change()

    object DataLoaded : Change()

    /**
     * Carries the failing DownloadState; the throwable is optional and stays null when none is
     * given.
     */
    data class LoadError(val downloadState: DownloadState, val th: Throwable? = null) : Change()
}
