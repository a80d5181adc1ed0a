/*
 * Wraps the feature list, which may be null, together with the map size.
 */
package com.zallanex.ladguide2.map.featurepoint

import com.squareup.moshi.Json

class MapFeaturePointCollection(
        @Json(name = "data") val data: List<DataItem>?,
        @Json(name = "info") val info: Info)
