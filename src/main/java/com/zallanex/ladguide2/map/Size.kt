package com.zallanex.ladguide2.map

/**
 * Width and height of the building plan in plan pixels.
 */
data class Size(val width: Double, val height: Double)
