/*
 * Wraps each station's main image path in a thumbnail wrapper; a null station list maps to null.
 */
package com.zallanex.ladguide2.touroverview

import com.torrivio.ngcontentmanager.data.db.entities.NGStation

fun NGStation.toTourThumbNailUriWrapper() = TourThumbnailUriWrapper(mainImagePath)

fun List<NGStation>?.toTourThumbnailUriWrapperList(): List<TourThumbnailUriWrapper>? {
    return this?.map { station -> station.toTourThumbNailUriWrapper() }
}
