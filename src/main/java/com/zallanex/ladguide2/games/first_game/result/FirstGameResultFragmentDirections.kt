/*
 * Builds the navigation action from the result screen to the game end screen, carrying the game as
 * its only argument. Both the constructor and the action class are private, so callers can only
 * get a NavDirections value through the companion function.
 */
package com.zallanex.ladguide2.games.first_game.result

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.data.local.Game
import java.io.Serializable

public class FirstGameResultFragmentDirections private constructor() {
    private data class ActionFirstGameResultFragmentToGameEndFragment(
        val game: Game
    ) : NavDirections {
        /**
         * The id must name an action reachable from the current destination in the navigation
         * graph; otherwise NavController.navigate throws IllegalArgumentException.
         */
        public override fun getActionId(): Int =
                R.id.action_firstGameResultFragment_to_gameEndFragment

        public override fun getArguments(): Bundle {
                val result = Bundle()
                // Same choice as the argument writer: Parcelable first, then Serializable, else an
                // exception at navigation time.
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

    public companion object {
        public fun actionFirstGameResultFragmentToGameEndFragment(game: Game): NavDirections =
                ActionFirstGameResultFragmentToGameEndFragment(game)
    }
}
