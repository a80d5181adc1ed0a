/*
 * Formats a millisecond count as zero-padded minutes and seconds text.
 */
package com.zallanex.ladguide2.utils

import java.util.Locale
import kotlin.math.floor

class TimeUtils {
    companion object {
        fun formatMillis(millis: Int?): String {
            if (millis != null) {
                // Minutes are not capped: 125500 gives 2 and 5, so "02:05", while 3600000 gives
                // "60:00". Null gives "".
                val minutes: Int = floor(millis / 60000.0).toInt()
                val formattedminutes = String.format(
                    Locale("en", "US"), "%02d",
                    minutes
                )
                val seconds = floor(
                    millis / 1000.0 - (minutes * 60).toDouble()
                ).toInt()
                val formattedseconds = String.format(
                    Locale("en", "US"), "%02d",
                    seconds
                )
                return "$formattedminutes:$formattedseconds"
            }
            return ""
        }
    }
}
