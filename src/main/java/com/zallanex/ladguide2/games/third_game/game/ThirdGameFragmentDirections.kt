/*
 * Builds the navigation requests that leave the third game screen: one goes to its result screen
 * with the statistics and the game, and one goes straight to the game end screen with only the
 * game. The companion factories are the only way to create the private direction classes. Each
 * class gives an action id and packs its arguments into a Bundle under the keys
 * "resultStatisticsItems" and "game". The game is stored as a Parcelable if its class implements
 * Parcelable, otherwise as a Serializable. Building the bundle throws if it is neither.
 */
package com.zallanex.ladguide2.games.third_game.game

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the companion
 * functions.
 */
class ThirdGameFragmentDirections private constructor() {
  private data class ActionThirdGameFragmentToThirdGameResultFragment(
    val resultStatisticsItems: Array<ResultStatisticsItem>,
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_thirdGameFragment_to_thirdGameResultFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // This call compiles only because ResultStatisticsItem is a Parcelable subtype, so the
        // whole array goes into the bundle as parcelables.
        result.putParcelableArray("resultStatisticsItems", this.resultStatisticsItems)
        // The check is on the declared Game class, not on the runtime object, so every instance
        // takes the same branch; Parcelable wins if Game implements both.
        if (Parcelable::class.java.isAssignableFrom(Game::class.java)) {
          result.putParcelable("game", this.game as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Game::class.java)) {
          result.putSerializable("game", this.game as Serializable)
        } else {
          // This is thrown lazily, when getArguments runs during navigate, not when the directions
          // object is created.
          throw UnsupportedOperationException(Game::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionThirdGameFragmentToGameEndFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_thirdGameFragment_to_gameEndFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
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
  }

  /**
   * The factories return the NavDirections interface, and the data class behind it gives value
   * equality on its arguments.
   */
  companion object {
    fun actionThirdGameFragmentToThirdGameResultFragment(
      resultStatisticsItems: Array<ResultStatisticsItem>,
      game: Game
    ): NavDirections = ActionThirdGameFragmentToThirdGameResultFragment(resultStatisticsItems, game)

    fun actionThirdGameFragmentToGameEndFragment(game: Game): NavDirections =
        ActionThirdGameFragmentToGameEndFragment(game)
  }
}
