/*
 * Callback contract for receiving the tour a user clicked.
 */
package com.zallanex.ladguide2.touroverview

import com.torrivio.ngcontentmanager.data.db.entities.NGTour

interface OnTourClickedListener {
    fun onTourClicked(tour: NGTour)
}
