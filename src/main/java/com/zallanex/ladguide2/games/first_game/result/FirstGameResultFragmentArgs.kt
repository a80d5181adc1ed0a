/*
 * Holds the three arguments of the result screen: the statistics array, the selected answer id and
 * the game. It converts them to and from a Bundle and a SavedStateHandle. All four methods use the
 * same string keys, so renaming a key means changing every writer and reader together. Game is
 * stored as Parcelable if its class implements that interface, otherwise as Serializable,
 * otherwise an UnsupportedOperationException is thrown. The test uses the class, not the instance,
 * so every game takes the same branch. The readers have no defaults and throw
 * IllegalArgumentException for any argument that is missing or null.
 */
package com.zallanex.ladguide2.games.first_game.result

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

/**
 * Being a data class with an Array property, equals and hashCode compare the array by identity, so
 * two instances holding equal but separate arrays are not equal.
 */
data class FirstGameResultFragmentArgs(
    val resultStatisticsitems: Array<ResultStatisticsItem>,
    val selectedAnswerId: String,
    val game: Game
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Passing the array to putParcelableArray compiles only because ResultStatisticsItem is
        // Parcelable.
        result.putParcelableArray("resultStatisticsitems", this.resultStatisticsitems)
        result.putString("selectedAnswerId", this.selectedAnswerId)
        // Parcelable is tested first, so a Game class implementing both interfaces is always
        // parcelled.
        if (Parcelable::class.java.isAssignableFrom(Game::class.java)) {
            result.putParcelable("game", this.game as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Game::class.java)) {
            result.putSerializable("game", this.game as Serializable)
        } else {
            throw UnsupportedOperationException(Game::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The handle keeps the array object itself under the key; reading it back relies on the
        // same key.
        result.set("resultStatisticsitems", this.resultStatisticsitems)
        result.set("selectedAnswerId", this.selectedAnswerId)
        if (Parcelable::class.java.isAssignableFrom(Game::class.java)) {
            result.set("game", this.game as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Game::class.java)) {
            result.set("game", this.game as Serializable)
        } else {
            throw UnsupportedOperationException(Game::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirstGameResultFragmentArgs {
            // Setting the class loader lets the bundle unparcel app classes such as
            // ResultStatisticsItem and Game, which the default loader may not find.
            bundle.classLoader = FirstGameResultFragmentArgs::class.java.classLoader
            val __resultStatisticsitems : Array<ResultStatisticsItem>?
            if (bundle.containsKey("resultStatisticsitems")) {
                // getParcelableArray returns an array typed as Parcelable, which cannot be cast to
                // Array<ResultStatisticsItem> as a whole, so each element is cast into a new typed
                // array instead.
                val __array = bundle.getParcelableArray("resultStatisticsitems")
                __resultStatisticsitems = __array?.let {
                    Array(it.size) {
                            // Throws ClassCastException if any stored element is not a
                            // ResultStatisticsItem.
                            index -> it[index] as ResultStatisticsItem
                    }
                }
                // Reached when the key exists but holds null, which differs from the missing-key
                // case below.
                if (__resultStatisticsitems == null) {
                    throw IllegalArgumentException("Argument \"resultStatisticsitems\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultStatisticsitems\" is missing and does not have an android:defaultValue")
            }
            val __selectedAnswerId : String?
            if (bundle.containsKey("selectedAnswerId")) {
                __selectedAnswerId = bundle.getString("selectedAnswerId")
                if (__selectedAnswerId == null) {
                    throw IllegalArgumentException("Argument \"selectedAnswerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedAnswerId\" is missing and does not have an android:defaultValue")
            }
            val __game : Game?
            if (bundle.containsKey("game")) {
                // Both serialisation forms are read the same way through bundle.get, so the class
                // check here only rejects Game types that were never storable.
                if (Parcelable::class.java.isAssignableFrom(Game::class.java) ||
                        Serializable::class.java.isAssignableFrom(Game::class.java)) {
                    // Casting to the nullable type lets a stored null reach the explicit check
                    // below instead of failing in the cast.
                    __game = bundle.get("game") as Game?
                } else {
                    throw UnsupportedOperationException(Game::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__game == null) {
                    throw IllegalArgumentException("Argument \"game\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"game\" is missing and does not have an android:defaultValue")
            }
            return FirstGameResultFragmentArgs(__resultStatisticsitems, __selectedAnswerId,
                    __game)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FirstGameResultFragmentArgs {
            val __resultStatisticsitems : Array<ResultStatisticsItem>?
            if (savedStateHandle.contains("resultStatisticsitems")) {
                // Read as Array<Parcelable> because that is the element type a restored state
                // gives back, then converted element by element as in fromBundle.
                val __array = savedStateHandle.get<Array<Parcelable>>("resultStatisticsitems")
                __resultStatisticsitems = __array?.let {
                    Array(it.size) {
                            index -> it[index] as ResultStatisticsItem
                    }
                }
                if (__resultStatisticsitems == null) {
                    throw IllegalArgumentException("Argument \"resultStatisticsitems\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultStatisticsitems\" is missing and does not have an android:defaultValue")
            }
            val __selectedAnswerId : String?
            if (savedStateHandle.contains("selectedAnswerId")) {
                // The String type comes from the declared variable, so a value of another type
                // stored under this key fails at assignment.
                __selectedAnswerId = savedStateHandle["selectedAnswerId"]
                if (__selectedAnswerId == null) {
                    throw IllegalArgumentException("Argument \"selectedAnswerId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedAnswerId\" is missing and does not have an android:defaultValue")
            }
            val __game : Game?
            if (savedStateHandle.contains("game")) {
                if (Parcelable::class.java.isAssignableFrom(Game::class.java) ||
                        Serializable::class.java.isAssignableFrom(Game::class.java)) {
                    __game = savedStateHandle.get<Game>("game")
                } else {
                    throw UnsupportedOperationException(Game::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__game == null) {
                    throw IllegalArgumentException("Argument \"game\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"game\" is missing and does not have an android:defaultValue")
            }
            return FirstGameResultFragmentArgs(__resultStatisticsitems, __selectedAnswerId,
                    __game)
        }
    }
}
