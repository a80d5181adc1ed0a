/*
 * Contract for liking and unliking stations, where both changes may throw FavouriteException, and
 * for querying either state.
 */
package com.zallanex.ladguide2.services

interface FavouritesService {
    @Throws(FavouriteException::class)
    fun favouriteStation(stationId: Int)
    @Throws(FavouriteException::class)
    fun dislikeStation(stationId: Int)
    fun isStationFavourited(stationId: Int): Boolean
    fun isStationDisliked(stationId: Int): Boolean
}
