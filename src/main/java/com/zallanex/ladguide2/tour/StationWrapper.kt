package com.zallanex.ladguide2.tour

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

/**
 * A row of a station list: a sticky parent station (a header) or a non-sticky station under it.
 * stationType is the row's view type.
 */
sealed class StationWrapper {
    abstract val stationType: Int
    abstract val wrappedStation: NGStation

    companion object {
        // stationType returns one of these two values per variant, so they must stay distinct.
        val STATION_TYPE_STICKY = 1
        val STATION_TYPE_NON_STICKY = 2
    }

    class StickyStationWrapper(override val wrappedStation: NGStation) : StationWrapper() {
        override val stationType: Int
            get() = STATION_TYPE_STICKY
    }

    class NonStickyStationWrapper(override val wrappedStation: NGStation) : StationWrapper() {
        override val stationType: Int
            get() = STATION_TYPE_NON_STICKY
    }
}
