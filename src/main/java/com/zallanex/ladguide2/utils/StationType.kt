package com.zallanex.ladguide2.utils

/**
 * Each station kind carries its own distinct string code in value, and NotFound uses 999.
 */
enum class StationType(val value: String) {
    Introduction("2"),
    VisuallyImpaired("3"),
    Comparison("4"),
    Gallery("6"),
    Blind("11"),
    IntroStations("23"),
    SingleSlides("24"),
    Event("25"),
    NousSonicSlide("28"),
    NousSonicConfig("29"),
    Artwork("100"),
    ArtworkWebUrl("201"),
    NotFound("999");
}
