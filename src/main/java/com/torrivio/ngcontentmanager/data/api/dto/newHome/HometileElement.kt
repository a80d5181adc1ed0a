/*
 * Describes a single home tile with its files, colour, text maps, type and play-button flag.
 */
package com.torrivio.ngcontentmanager.data.api.dto.newHome

data class HometileElement(
    val color: String,
    val files: List<File>,
    val showPlayButton: Boolean,
    val subtitle: Map<String, String>,
    val tag: Map<String, String>,
    val title: Map<String, String>,
    val type: String,
    val defaultBrowser: Boolean,
    val reference: String?
)
