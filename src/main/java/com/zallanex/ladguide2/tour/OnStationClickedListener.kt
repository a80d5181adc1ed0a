/*
 * Callback for reporting that the user selected a particular station.
 */
package com.zallanex.ladguide2.tour

interface OnStationClickedListener {
    fun onStationClicked(station: Station)
}
