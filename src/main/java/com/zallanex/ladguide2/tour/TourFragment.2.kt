package com.zallanex.ladguide2.tour

import android.content.res.Resources

const val DETAILS_FRAGMENT_CONFIG = "DETAILS_FRAGMENT_CONFIG"

/**
 * Converts dp to pixels by system density and truncates, e.g. 10 at density 2.75 gives 27.
 */
val Int.px: Int
    get() {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

val Int.dp: Int
    get() {
        return (this / Resources.getSystem().displayMetrics.density).toInt()
    }
