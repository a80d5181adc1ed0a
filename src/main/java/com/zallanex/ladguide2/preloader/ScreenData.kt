/*
 * Groups the loading, intro and home screen payloads; each is nullable, so any may be absent
 * independently.
 */
package com.zallanex.ladguide2.preloader

import com.torrivio.ngcontentmanager.data.api.dto.IntroDto
import com.torrivio.ngcontentmanager.data.api.dto.LoadingScreenDto
import com.torrivio.ngcontentmanager.data.api.dto.newHome.NewHomeScreenDto

data class ScreenData(
    val loadingScreen: LoadingScreenDto?,
    val introScreen: IntroDto?,
    val homeScreen: NewHomeScreenDto?,
)
