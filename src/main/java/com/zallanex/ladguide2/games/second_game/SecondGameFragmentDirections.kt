/*
 * Builds the navigation action that carries a Game to the game-end screen: the companion factory
 * wraps the game in a private NavDirections value, and getArguments packs it into a Bundle under
 * the key "game" when navigation asks for it.
 */
package com.zallanex.ladguide2.games.second_game

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

class SecondGameFragmentDirections private constructor() {
  private data class ActionSecondGameFragmentToGameEndFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_secondGameFragment_to_gameEndFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The Parcelable check comes first, so a Game that implements both interfaces is stored as
        // Parcelable; if it implements neither, the call throws instead of returning a Bundle.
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

  companion object {
    fun actionSecondGameFragmentToGameEndFragment(game: Game): NavDirections =
        ActionSecondGameFragmentToGameEndFragment(game)
  }
}
