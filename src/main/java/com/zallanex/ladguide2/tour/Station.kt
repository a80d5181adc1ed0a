/*
 * Wraps a stored NGStation with mutable playback and display state for the tour screens, and the
 * companion builds these wrappers from database stations or copies existing lists. Converted
 * stations always start neither playing nor loading. Copies keep every field value but are
 * distinct objects, so changing one copy's flags leaves the source untouched.
 */
package com.zallanex.ladguide2.tour

import com.torrivio.ngcontentmanager.data.db.entities.NGContent
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

data class Station(
    val id: Int,
    var isPlaying: Boolean = false,
    var isLoading: Boolean = false,
    val contentList: List<NGContent>?,
    var childStations: List<NGStation>? = null,
    val parentStation: NGStation?,
    var stickyType: Int = StationWrapper.STATION_TYPE_NON_STICKY,
    val dataBaseNGStation: NGStation
) {
    companion object {
        /**
         * The original NGStation is kept alongside the fields copied out of it.
         */
        fun fromNGStationToStation(
            ngStation: NGStation,
            stickyType: Int = StationWrapper.STATION_TYPE_NON_STICKY
        ): Station {
            return Station(
                ngStation.id,
                false,
                false,
                ngStation.contentList,
                ngStation.childStations,
                ngStation.parentStation,
                stickyType,
                ngStation
            )
        }

        fun fromNGStationListToStationList(ngStations: List<NGStation>?): List<Station> {
            // A null source yields an empty list rather than null.
            if (ngStations == null) return emptyList()
            return ngStations.map { fromNGStationToStation(it) }
        }

        fun Iterable<NGStation>.fromNGStationListToStationList(): List<Station> {
            return map { fromNGStationToStation(it) }
        }

        /**
         * Returns null for a null list; the contained content and station lists are shared, not
         * duplicated.
         */
        fun createNewStationList(stations: List<Station>?): List<Station>? {
            return stations?.map { createNewStation(it) }
        }

        private fun createNewStation(station: Station): Station {
            return Station(
                station.id,
                station.isPlaying,
                station.isLoading,
                station.contentList,
                station.childStations,
                station.parentStation,
                station.stickyType,
                station.dataBaseNGStation
            )
        }
    }
}
