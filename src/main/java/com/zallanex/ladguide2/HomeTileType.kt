/*
 * Four tile size combinations, each pairing a height class with a width class.
 */
package com.zallanex.ladguide2

enum class HomeTileType {
    LARGE_HEIGHT_LARGE_WIDTH,
    MEDIUM_HEIGHT_LARGE_WIDTH,
    MEDIUM_HEIGHT_SMALL_WIDTH,
    SMALL_HEIGHT_SMALL_WIDTH
}
