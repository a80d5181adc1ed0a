/*
 * Builds navigation actions from the first game screen to the first game result screen or to the
 * game end screen. Each action pairs a navigation action id with a Bundle of its arguments.
 * Callers can only get an action through the companion factory functions, which return it as plain
 * NavDirections. The Game argument is stored as Parcelable or Serializable, chosen by checking
 * Game's class at runtime; getArguments throws if Game is neither.
 */
package com.zallanex.ladguide2.games.first_game.game

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; its only use is as a holder for
 * the companion factories.
 */
class FirstGameFragmentDirections private constructor() {
  /**
   * Each argument is stored in the Bundle under a key spelled exactly like its property name.
   */
  private data class ActionFirstGameFragmentToFirstGameResultFragment(
    val resultStatisticsitems: Array<ResultStatisticsItem>,
    val selectedAnswerId: String,
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_firstGameFragment_to_firstGameResultFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The array is stored directly as a Parcelable array, so ResultStatisticsItem must be
        // Parcelable for this call to compile.
        result.putParcelableArray("resultStatisticsitems", this.resultStatisticsitems)
        result.putString("selectedAnswerId", this.selectedAnswerId)
        // If Game implements Parcelable, it is written with putParcelable. Otherwise, if it
        // implements Serializable, putSerializable is used. If it implements neither, the
        // UnsupportedOperationException surfaces only when getArguments is called, not when the
        // action is built.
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

    /**
     * Equality and hashing are written by hand because an array's own equals compares identity.
     * contentEquals compares the elements, so two actions built from separate arrays with equal
     * items are equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionFirstGameFragmentToFirstGameResultFragment

      if (!resultStatisticsitems.contentEquals(other.resultStatisticsitems)) return false
      if (selectedAnswerId != other.selectedAnswerId) return false
      if (game != other.game) return false

      return true
    }

    override fun hashCode(): Int {
      // Each field folds in as result = 31 * result + hash, starting from contentHashCode. This
      // keeps the hash consistent with the element-wise equals above.
      var result = resultStatisticsitems.contentHashCode()
      result = 31 * result + selectedAnswerId.hashCode()
      result = 31 * result + game.hashCode()
      return result
    }

    /**
     * contentToString prints the array's elements instead of its type and identity hash.
     */
    override fun toString(): String =
        "ActionFirstGameFragmentToFirstGameResultFragment(resultStatisticsitems=${resultStatisticsitems.contentToString()}, selectedAnswerId=${selectedAnswerId}, game=${game})"
  }

  /**
   * This action carries only the Game and uses the same Parcelable-or-Serializable choice for it.
   */
  private data class ActionFirstGameFragmentToGameEndFragment(
    val game: Game
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_firstGameFragment_to_gameEndFragment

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

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionFirstGameFragmentToGameEndFragment

      if (game != other.game) return false

      return true
    }

    override fun hashCode(): Int {
      return game.hashCode()
    }

    override fun toString(): String =
        "ActionFirstGameFragmentToGameEndFragment(game=${game})"
  }

  companion object {
    /**
     * The factory returns the NavDirections interface, so callers never see the private action
     * class.
     */
    fun actionFirstGameFragmentToFirstGameResultFragment(
      resultStatisticsitems: Array<ResultStatisticsItem>,
      selectedAnswerId: String,
      game: Game
    ): NavDirections = ActionFirstGameFragmentToFirstGameResultFragment(resultStatisticsitems,
        selectedAnswerId, game)

    fun actionFirstGameFragmentToGameEndFragment(game: Game): NavDirections =
        ActionFirstGameFragmentToGameEndFragment(game)
  }
}
