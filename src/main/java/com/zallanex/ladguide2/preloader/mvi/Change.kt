/*
 * Declares the changes applied to preloader state: loaded screens, a failure, mocked home data, or
 * a home screen with a database freshness flag.
 */
package com.zallanex.ladguide2.preloader.mvi

import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.HomeMockedData
import com.zallanex.ladguide2.preloader.ScreenData
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {
    data class ScreensLoaded(val screens: ScreenData) : Change()
    /**
     * The throwable defaults to null when no cause is known.
     */
    data class LoadError(val downloadState: DownloadState, val th: Throwable? = null) : Change()
    data class HomeMockedDataLoaded(val homeMockedData: HomeMockedData) : Change()
    data class DbAndHomeScreenLoaded(val homeScreenDto: NewHomeScreenDto, val dbUpToDate: Boolean) :
        Change()
}
