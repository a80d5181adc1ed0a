package com.zallanex.ladguide2.utils

import android.os.Bundle

class NavigationUtils {
    companion object {
        /**
         * These keys are shared with whatever reads the bundle, so renaming one breaks the lookup
         * there.
         */
        const val STATION_ID_BUNDLE_KEY = "stationId"
        const val NEXT_STATION_ID_BUNDLE_KEY = "nextStationId"
        const val PREVIOUS_STATION_ID_KEY = "previousStationId"
        const val LEAVE_POI_BUNDLE_KEY = "leave"
        const val TAG = "com.zallanex.ladguide2.poi"

        /**
         * Prepares a [Bundle] holding the stationId, nextStationId and previousStationId.
         * A missing previous or next station ID is stored as -1.
         * @param previousStationId Station ID of previous station.
         * @param stationId Station ID of current station.
         * @param nextStationId Station ID of next station.
         * @return [Bundle]
         */
        fun prepareBundleForStation(previousStationId: Int?, stationId: Int, nextStationId: Int?): Bundle {
            val bundle = Bundle()
            if (previousStationId == null)
                // -1 marks a missing neighbour, so readers must treat it as "no station" rather
                // than a real ID.
                bundle.putInt(PREVIOUS_STATION_ID_KEY, -1)
            else
                bundle.putInt(PREVIOUS_STATION_ID_KEY, previousStationId)

            bundle.putInt(STATION_ID_BUNDLE_KEY, stationId)

            if (nextStationId == null)
                bundle.putInt(NEXT_STATION_ID_BUNDLE_KEY, -1)
            else
                bundle.putInt(NEXT_STATION_ID_BUNDLE_KEY, nextStationId)
            return bundle
        }
    }
}
