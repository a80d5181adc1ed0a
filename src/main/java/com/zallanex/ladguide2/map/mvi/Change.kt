/*
 * Lists the changes the map screen's Raptor flow can emit, covering load results, station taps,
 * re-rendering, location updates and loaded station sets.
 */
package com.zallanex.ladguide2.map.mvi

import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorChange

sealed class Change : RaptorChange {

    object Idle : Change()

    object MapLoaded : Change()

    /**
     * th defaults to null, so an error can be sent without a cause.
     */
    data class LoadError(val th: Throwable? = null) : Change()

    /**
     * scrollRecyclerView defaults to false unless the sender sets it.
     */
    data class StationTapped(val tappedStation: NGStation, val scrollRecyclerView: Boolean = false) : Change()

    object RerenderStations : Change()

    /**
     * Each value is nullable, so geographic and cartesian positions can be sent separately.
     */
    data class ShowLocation(val geoLat: Double?, val geoLong: Double?, val cartesianX: Float?, val cartesianY: Float?): Change()

    data class StationsLoaded(val stations: List<NGStation>, val loadedStationsProperties: LoadedStations) : Change()

    /**
     * tourId defaults to null, and nothing here ties it to the TOUR type.
     */
    data class LoadedStations(val type: LoadedStationType, val tourId: Int? = null)

    enum class LoadedStationType {
        ALL,
        TOUR
    }
}
