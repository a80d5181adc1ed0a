package com.zallanex.ladguide2.tour

import com.torrivio.ngcontentmanager.data.db.entities.NGTour

/**
 * A tour row: the tour's id and its database tour.
 */
data class Tour(val id: Int, val databaseTour: NGTour)
