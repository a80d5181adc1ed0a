/*
 * Holds a titled list of tours along with an optional id.
 */
package com.zallanex.ladguide2.tour

data class TourList(var id: Int?=null, val tourList: List<Tour>, val title: String)
