/*
 * Station details screen state: the station, null by default, whether playback is running, and a
 * POI state type defaulting to NONE.
 */
package com.zallanex.ladguide2.station_details.mvi

import com.zallanex.ladguide2.poi.mvi.PoiStateType
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorState

data class State(val station: NGStation? = null,
                 val isPlaying: Boolean = false,
                 val poiStateType: PoiStateType = PoiStateType.NONE) : RaptorState
