/*
 * Keeps liked station ids as strings in one shared-preferences set. Each change reads the set,
 * checks the id, edits a copy and writes the whole set back. A station counts as disliked simply
 * when it is not in that set.
 */
package com.zallanex.ladguide2.services

import android.content.Context
import com.zallanex.ladguide2.utils.Util

class FavouritesServiceImpl (val context: Context): FavouritesService {
   @Throws(FavouriteException::class)
   override fun favouriteStation(stationId: Int) {
        val likes = Util.readStringSetFromSharedPreferences(context, Util.Companion.PreferenceKey.LIKED_POIS).toMutableList()
        // Liking an already liked station throws instead of doing nothing; for example, liking 7
        // twice fails the second time.
        if(likes.contains(stationId.toString())) throw FavouriteException("Could not like station.")
            likes.add(stationId.toString())
            Util.writeToSharedPreferences(context, Util.Companion.PreferenceKey.LIKED_POIS, likes.toSet())
    }

   @Throws(FavouriteException::class)
   override fun dislikeStation(stationId: Int) {
        val likes = Util.readStringSetFromSharedPreferences(context, Util.Companion.PreferenceKey.LIKED_POIS).toMutableList()
        // Only a currently liked id can be removed; otherwise this throws and nothing is written.
        if(!likes.contains(stationId.toString())) throw FavouriteException("Could not dislike station.")
            likes.remove(stationId.toString())
            Util.writeToSharedPreferences(context, Util.Companion.PreferenceKey.LIKED_POIS, likes.toSet())
    }

    override fun isStationFavourited(stationId: Int): Boolean =
        Util.readStringSetFromSharedPreferences(context, Util.Companion.PreferenceKey.LIKED_POIS).toMutableList().contains(stationId.toString())

    /**
     * This is the exact negation of isStationFavourited, so a station never touched counts as
     * disliked.
     */
    override fun isStationDisliked(stationId: Int): Boolean =
            !Util.readStringSetFromSharedPreferences(context, Util.Companion.PreferenceKey.LIKED_POIS).toMutableList().contains(stationId.toString())
}
