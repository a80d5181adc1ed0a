/*
 * Carries the map's width and height as floats read from JSON.
 */
package com.zallanex.ladguide2.map.featurepoint

import com.squareup.moshi.Json

data class Info(@Json(name = "mapWidth") val mapWidth: Float,
                @Json(name = "mapHeight") val mapHeight: Float)
