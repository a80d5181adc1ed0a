/*
 * Changes that a home-screen load produces. Only a failure carries data, its DownloadState.
 */
package com.zallanex.ladguide2.home.mvi

import com.zallanex.ladguide2.DownloadState
import net.garrovan.raptor.RaptorChange

sealed class Change: RaptorChange {
    object LoadData: Change()
    data class LoadError(val downloadState: DownloadState): Change()
    object DataLoaded: Change()
}
