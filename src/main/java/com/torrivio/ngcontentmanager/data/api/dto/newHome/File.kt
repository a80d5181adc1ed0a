/*
 * Holds one media file's metadata: name, link, language, pixel dimensions and size.
 */
package com.torrivio.ngcontentmanager.data.api.dto.newHome

data class File(
    val attribute: String,
    val filename: String,
    val height: Int,
    val href: String,
    val language: String,
    val size: Int,
    val width: Int
)
