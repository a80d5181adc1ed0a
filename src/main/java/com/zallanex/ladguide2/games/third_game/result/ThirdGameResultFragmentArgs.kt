package com.zallanex.ladguide2.games.third_game.result

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

/**
 * Arguments for the image game's result: the crowd statistics per answer and the game, both required
 * and non-null.
 */
data class ThirdGameResultFragmentArgs(
    val resultStatisticsItems: Array<ResultStatisticsItem>,
    val game: Game
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("resultStatisticsItems", this.resultStatisticsItems)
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
        result.set("resultStatisticsItems", this.resultStatisticsItems)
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
        fun fromBundle(bundle: Bundle): ThirdGameResultFragmentArgs {
            // Lets the bundle unmarshal the parcelled values with the app's class loader.
            bundle.classLoader = ThirdGameResultFragmentArgs::class.java.classLoader
            val __resultStatisticsItems : Array<ResultStatisticsItem>?
            if (bundle.containsKey("resultStatisticsItems")) {
                // getParcelableArray yields an untyped Parcelable array, so each element is cast.
                val __array = bundle.getParcelableArray("resultStatisticsItems")
                __resultStatisticsItems = __array?.let {
                    Array(it.size) {
                            index -> it[index] as ResultStatisticsItem
                    }
                }
                if (__resultStatisticsItems == null) {
                    throw IllegalArgumentException("Argument \"resultStatisticsItems\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultStatisticsItems\" is missing and does not have an android:defaultValue")
            }
            val __game : Game?
            if (bundle.containsKey("game")) {
                if (Parcelable::class.java.isAssignableFrom(Game::class.java) ||
                        Serializable::class.java.isAssignableFrom(Game::class.java)) {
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
            return ThirdGameResultFragmentArgs(__resultStatisticsItems, __game)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ThirdGameResultFragmentArgs {
            val __resultStatisticsItems : Array<ResultStatisticsItem>?
            if (savedStateHandle.contains("resultStatisticsItems")) {
                val __array = savedStateHandle.get<Array<Parcelable>>("resultStatisticsItems")
                __resultStatisticsItems = __array?.let {
                    Array(it.size) {
                            index -> it[index] as ResultStatisticsItem
                    }
                }
                if (__resultStatisticsItems == null) {
                    throw IllegalArgumentException("Argument \"resultStatisticsItems\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultStatisticsItems\" is missing and does not have an android:defaultValue")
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
            return ThirdGameResultFragmentArgs(__resultStatisticsItems, __game)
        }
    }
}
