/*
 * Tour categories, each carrying a string code in value that is unrelated to declaration order.
 */
package com.zallanex.ladguide2.utils

enum class TourType(val value: String) {
    Exhibition("10"),
    AboutTheMuseum("1"),
    Collection("2"),
    AudioTour("3"),
    VisuallyImpaired("6"),
    HearingImpaired("7"),
    Outdoor("8"),
    nousSonic("9"),
    Special("9998"),
    None("9999");
}
