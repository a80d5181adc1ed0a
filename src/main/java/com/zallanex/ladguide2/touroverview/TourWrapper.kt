/*
 * Pairs an optional header string with an optional tour, and each subtype reports a fixed integer
 * tourType for distinguishing rows. StickyTourWrapper requires the header but allows a null tour
 * and reports 1. NonStickyTourWrapper requires the tour but allows a null header and reports 2.
 */
package com.zallanex.ladguide2.touroverview

import com.torrivio.ngcontentmanager.data.db.entities.NGTour

sealed class TourWrapper {
    abstract val tourType: Int
    abstract val headerTour: String?
    abstract val wrappedTour: NGTour?

    companion object {
        val TOUR_TYPE_STICKY = 1
        val TOUR_TYPE_NON_STICKY = 2
    }

    class StickyTourWrapper(override val headerTour: String,
                            override val wrappedTour: NGTour?) : TourWrapper() {
        override val tourType: Int
            get() = TOUR_TYPE_STICKY
    }

    class NonStickyTourWrapper(override val headerTour: String?,
                               override val wrappedTour: NGTour) : TourWrapper() {
        override val tourType: Int
            get() = TOUR_TYPE_NON_STICKY
    }
}
