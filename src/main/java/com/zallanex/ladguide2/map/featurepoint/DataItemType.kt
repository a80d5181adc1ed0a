/*
 * Lists the three categories of map feature as enum constants.
 */
package com.zallanex.ladguide2.map.featurepoint

enum class DataItemType(value: String) {
    GALLERY("GALLERY"),
    FACILITY("FACILITY"),
    NAVIGATION("NAVIGATION")
}
