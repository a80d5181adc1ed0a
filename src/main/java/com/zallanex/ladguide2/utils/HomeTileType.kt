/*
 * Maps each home tile kind to its string key, for example LISTVIEW to "list-view" and PROFILE to
 * "my-profile".
 */
package com.zallanex.ladguide2.utils

enum class HomeTileType(val value: String) {
    STATIC("static"),
    STATION("station"),
    URL("url"),
    TOUR("tour"),
    COLLECTIONS("collections"),
    LISTVIEW("list-view"),
    KEYPAD("keypad"),
    WAM("wam"),
    MAP("map"),
    PROFILE("my-profile"),
    TOURLIST("tour-list")
}
