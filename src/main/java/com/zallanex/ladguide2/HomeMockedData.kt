/*
 * Parses a JSON string with Gson into a timestamp and its list of home tile sections.
 */
package com.zallanex.ladguide2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private val gson = Gson()

data class HomeMockedData(
    val timestamp: String,
    val hometilesSection: List<HometilesSection>
) {
    companion object {
        /**
         * The TypeToken gives Gson the full target type; malformed JSON makes Gson throw.
         */
        fun fromJson(json: String): HomeMockedData = gson.fromJson<HomeMockedData>(
            json,
            object : TypeToken<HomeMockedData>() {}.type
        )
    }
}
