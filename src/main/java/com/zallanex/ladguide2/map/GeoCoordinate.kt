package com.zallanex.ladguide2.map

/**
 * A geographic point in degrees.
 */
data class GeoCoordinate(val latitude: Double, val longitude: Double)
