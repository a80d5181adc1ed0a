/*
 * Models one map feature entry as Moshi reads it from JSON.
 */
package com.zallanex.ladguide2.map.featurepoint

import com.squareup.moshi.Json

/**
 * Every field is nullable; icon and type default to empty strings and name to null, while
 * coordinates and id must be given.
 */
data class DataItem(
        @Json(name = "name") val name: String? = null,
        @Json(name = "icon") val icon: String? = "",

        @Json(name = "coordinates")
        val coordinates: List<CoordinatesItem>?,
        @Json(name = "id") val id: Int?,
        @Json(name = "type") val type: String? = ""
)
