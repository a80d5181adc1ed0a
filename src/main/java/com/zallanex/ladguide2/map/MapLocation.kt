package com.zallanex.ladguide2.map

import com.zallanex.ladguide2.services.CartesianPosition
import com.zallanex.ladguide2.services.GlobalPosition

/**
 * The visitor's own position on the map as LocationService reports it: global (latitude,
 * longitude) and in the building's cartesian frame.
 */
data class MapLocation(val globalPosition: GlobalPosition, val cartesianPosition: CartesianPosition)
