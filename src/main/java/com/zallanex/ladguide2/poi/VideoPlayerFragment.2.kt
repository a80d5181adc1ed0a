package com.zallanex.ladguide2.poi

/**
 * Name and value are identical, so the key reads the same wherever it is used.
 */
const val VIDEO_FULL_SCREEN_STATE = "VIDEO_FULL_SCREEN_STATE"
