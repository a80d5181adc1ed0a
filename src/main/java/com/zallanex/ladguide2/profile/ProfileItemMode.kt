/*
 * Selects which kind of station list a profile adapter shows.
 */
package com.zallanex.ladguide2.profile

enum class ProfileItemMode {
    FAVOURITE,
    LASTVISITED
}
