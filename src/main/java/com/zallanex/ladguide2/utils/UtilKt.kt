@file:JvmName("UtilKt")

package com.zallanex.ladguide2.utils

import android.content.res.Resources
import com.zallanex.ladguide2.tour.Station
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

/**
 * get Station id of the station.
 * If the station is in the comparison screen it will return its parent station id, as a comparison screen
 * is displayed for both stations as one screen.
 */
fun getStationIdInCaseOfComparisonParentStation(childStation: NGStation):
        Int {
    // The smart cast after the null check lets parentStation be used without ?. on the following
    // accesses.
    return if (childStation.parentStation?.type != null && childStation.parentStation.type == StationType.Comparison.value) {
        // Both children of a comparison parent resolve to the parent's id, so they map to one
        // screen.
        childStation.parentStation.id
    } else {
        childStation.id
    }
}

fun getStationIdInCaseOfComparisonParentStation(childStation: Station):
        Int {
    return if (childStation.parentStation!= null  && childStation.parentStation.type != null && childStation.parentStation.type == StationType.Comparison.value) {
        childStation.parentStation.id
    } else {
        childStation.id
    }
}

/**
 * get Stations in detail screen
 * returns the comparison parent station instead of the comparison screen station,
 * as the comparison screen station is not suited to display in the tour detail screen.
 */
fun getComparisonsStations(newStationList: List<Station>):
        List<Station> {
    val newStationList2 = mutableListOf<Station>()
    for (childStation: Station in newStationList) {
        if (childStation.parentStation!=null && childStation.parentStation.type != null && childStation.parentStation.type == StationType.Comparison.value) {
            // References are loaded in the current language before conversion, so the new Station
            // carries localized data.
            childStation.parentStation.loadReferences(Statics.CURRENT_LANGUAGE)
            childStation.parentStation?.let {
                // Each comparison child adds its own entry for the parent, so two children of one
                // parent give two entries. Order of the input list is kept.
                newStationList2.add(Station.fromNGStationToStation(it))
            }
        }
        else{
            newStationList2.add(childStation)
        }
    }

    return newStationList2
}

val Int.toDp: Int
    get() {
        val dp = this
        val r = Resources.getSystem()
        // Multiplies by the system density and truncates, e.g. 10 at density 2.0 gives 20 and 3 at
        // 1.5 gives 4.
        val px = (dp * r.displayMetrics.density).toInt()
        return px
    }
