/*
 * Changes the tour overview reduces into its state: loading started, tours loaded, or a load
 * failure carrying its DownloadState.
 */
package com.zallanex.ladguide2.touroverview.mvi

import com.zallanex.ladguide2.DownloadState
import com.torrivio.ngcontentmanager.data.db.entities.NGTour

import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    object LoadData : Change()
    data class DataLoaded(val tours: List<NGTour>) : Change()
    data class LoadError(val downloadState: DownloadState) : Change()
}
