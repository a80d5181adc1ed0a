package com.zallanex.ladguide2.games

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

/**
 * From the rules to the game of the game's type: text (first), slider (second) or images (third).
 */
class GameInfoFragmentDirections private constructor() {
  private data class ActionGameInfoFragmentToFirstGameFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameInfoFragment_to_firstGameFragment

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

  private data class ActionGameInfoFragmentToSecondGameFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameInfoFragment_to_secondGameFragment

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

  private data class ActionGameInfoFragmentToThirdGameFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameInfoFragment_to_thirdGameFragment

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
    fun actionGameInfoFragmentToFirstGameFragment(game: Game): NavDirections =
        ActionGameInfoFragmentToFirstGameFragment(game)

    fun actionGameInfoFragmentToSecondGameFragment(game: Game): NavDirections =
        ActionGameInfoFragmentToSecondGameFragment(game)

    fun actionGameInfoFragmentToThirdGameFragment(game: Game): NavDirections =
        ActionGameInfoFragmentToThirdGameFragment(game)
  }
}
