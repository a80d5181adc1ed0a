/*
 * Callback through which a UI element reports a station's play request.
 */
package com.zallanex.ladguide2.tour

interface OnPlayButtonClickedListener {
    fun onPlayButtonClicked(station: Station)
}
