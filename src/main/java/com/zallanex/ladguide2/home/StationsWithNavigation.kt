/*
 * Bundles the ordered stations, the navigation flag and the selected station into one payload
 * posted by HomeViewModel.
 */
package com.zallanex.ladguide2.home

import com.zallanex.ladguide2.tour.Station
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

data class StationsWithNavigation(
    val stations: List<NGStation>,
    val withNavigation: Boolean,
    val selectedStation: Station
)
