/*
 * Exception carrying a message, thrown when liking or unliking a station that is already in that
 * state.
 */
package com.zallanex.ladguide2.services

class FavouriteException(message: String): Exception(message)
