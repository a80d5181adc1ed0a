/*
 * Content part of the search screen state: found stations, navigation flag and error.
 */
package com.zallanex.ladguide2.search.mvi

import com.zallanex.ladguide2.tour.Station

data class Data(
    val stations: List<Station> = emptyList(),
    val navigateDirectToStationDetailsScreen: Boolean = false,
    val searchError: SearchError? = null,
)
