package com.zallanex.ladguide2.search

/**
 * Debounce window in milliseconds: 1000 is one second.
 */
const val  DEBOUNCE_TIME_MILLI:Long = 1000
