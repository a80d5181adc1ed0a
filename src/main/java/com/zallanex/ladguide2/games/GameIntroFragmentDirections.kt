package com.zallanex.ladguide2.games

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

/**
 * From the game intro to its rules, carrying the loaded game.
 */
class GameIntroFragmentDirections private constructor() {
  private data class ActionGameIntroFragmentToGameInfoFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameIntroFragment_to_gameInfoFragment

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

  companion object {
    fun actionGameIntroFragmentToGameInfoFragment(game: Game): NavDirections =
        ActionGameIntroFragmentToGameInfoFragment(game)
  }
}
