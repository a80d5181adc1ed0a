/*
 * Immutable record of one file entry: name, size, attribute, link, width, height, and a content
 * type that defaults to null.
 */
package com.zallanex.ladguide2

data class File(
    val filename: String,
    val size: Long,
    val attribute: String,
    val href: String,
    val width: Long,
    val height: Long,
    val contentType: String? = null
)
