/*
 * Applies the app's light or dark mode from the stored appearance preference and keeps it in step
 * with system configuration changes. Construction registers a receiver, and each configuration
 * change re-reads the preference. In "Auto" mode it re-derives the night mode from the system and
 * then calls onSystemUIChanged. The preference is fetched on every access, so a newly saved choice
 * applies at the next change.
 */
package com.zallanex.ladguide2

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.zallanex.ladguide2.utils.Util

class ThemeManager(
  private val context: Context,
  val onSystemUIChanged: () -> Unit
) {
  val uiModeReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent?.action == Intent.ACTION_CONFIGURATION_CHANGED) {
        // Only "Auto" notifies the caller, because a fixed Light or Dark choice just needs
        // reapplying.
        if (selectedMode == "Auto") {
          setNightMode(getSystemNightMode())
          onSystemUIChanged()
        } else {
          setUserSelectedMode()
        }
      }
    }
  }

  init {
    context.registerReceiver(uiModeReceiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
  }

  fun setUserSelectedMode() {
    applyTheme(selectedMode)
  }

  private fun applyTheme(mode: String) {
    // Any stored value other than "Light" or "Dark", "Auto" included, follows the system.
    when (mode) {
      "Light" -> setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
      "Dark" -> setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
      else -> setNightMode(getSystemNightMode())
    }
  }

  private fun setNightMode(nightMode: Int) {
    AppCompatDelegate.setDefaultNightMode(nightMode)
  }

  private fun getSystemNightMode(): Int {
    val uiModeManager =
      context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    // From Q on, an explicit system yes or no maps directly; any other system mode, and every
    // older release, falls back to MODE_NIGHT_FOLLOW_SYSTEM.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      when (uiModeManager.nightMode) {
        UiModeManager.MODE_NIGHT_YES -> AppCompatDelegate.MODE_NIGHT_YES
        UiModeManager.MODE_NIGHT_NO -> AppCompatDelegate.MODE_NIGHT_NO
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
      }
    } else {
      AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }
  }

  private val selectedMode: String
    get() = Util.readStringFromSharedPreferences(
      context,
      com.zallanex.ladguide2.utils.Util.Companion.PreferenceKey.APPEARANCE_MODE
    )
}
