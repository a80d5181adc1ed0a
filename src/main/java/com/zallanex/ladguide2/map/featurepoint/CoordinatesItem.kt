/*
 * Holds one integer point that Moshi reads from the JSON keys "X" and "Y".
 */
package com.zallanex.ladguide2.map.featurepoint

import com.squareup.moshi.Json

data class CoordinatesItem(@Json(name = "X") val x: Int,
                           @Json(name = "Y") val y: Int)
