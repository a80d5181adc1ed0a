/*
 * Builds the navigation action from the game end screen to the web view, packing the url and
 * optional title into a Bundle under the keys "url" and "title". The constructor is private, so
 * instances come only from the companion factory.
 */
package com.zallanex.ladguide2.games

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R

class GameEndFragmentDirections private constructor() {
  private data class ActionGameEndFragmentToWebViewFragment(
    val url: String,
    val title: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameEndFragment_to_webViewFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        // A null title is stored as a null entry under "title" rather than left out of the Bundle.
        result.putString("title", this.title)
        return result
      }
  }

  companion object {
    fun actionGameEndFragmentToWebViewFragment(url: String, title: String?): NavDirections =
        ActionGameEndFragmentToWebViewFragment(url, title)
  }
}
