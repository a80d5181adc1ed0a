/*
 * Carries one thumbnail URI, and an empty string means the thumbnail adapter shows only its
 * placeholder.
 */
package com.zallanex.ladguide2.touroverview

data class TourThumbnailUriWrapper(val tourThumbnailUri: String)
