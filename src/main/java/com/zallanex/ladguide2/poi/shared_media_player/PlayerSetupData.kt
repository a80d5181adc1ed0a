/*
 * Immutable value holding an audio URL, a title and a language string.
 */
package com.zallanex.ladguide2.poi.shared_media_player

data class PlayerSetupData(val audioUrl: String, val title: String, val language: String)
