/*
 * Maps each content kind to its fixed numeric code, stored as a string.
 */
package com.zallanex.ladguide2.utils

enum class ContentType(val value: String){
    Video("1"),
    Audio("2"),
    Image("3"),
    HearingImpairedVideo("5"),
    Object3d("16"),
    Object3dAndroid("17"),
    Slideshow("220"),
    SlideshowPhone("221")
}
