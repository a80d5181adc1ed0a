/*
 * Names the kinds of update a State can report. State defaults poiStateType to NONE.
 */
package com.zallanex.ladguide2.poi.mvi

enum class PoiStateType {
    NONE,
    STATION_LOADED,
    AUDIO,
    PROGRESS,
    AUDIO_COMPLETED,
    AUDIO_START_BUFFERING,
    AUDIO_END_BUFFERING,
    LIKED,
    DISLIKED,
    TOUR_STOPPED
}
