/*
 * Sets up the launcher screen. onCreate reads a restart flag from the intent and applies the
 * stored language to the locale and resources. It then reinitializes the content manager with that
 * language and binds the navigation controller. onResume reports the screen to the tracker each
 * time the activity comes back to the foreground.
 */
package com.zallanex.ladguide2

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Locale

class LauncherActivity : AppCompatActivity() {

    private val koinModuleService: KoinModuleService by inject()
    private val tracker: ITrackingManager by inject()

    private val TAG = "LAUNCHER_ACTIVITY"

    /**
     * Set from the intent extra in onCreate; it stays false when the activity was started without
     * that extra.
     */
    var restartedForLanguageChange = false

    var contextNew: Context? = null
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        restartedForLanguageChange =
            intent.getBooleanExtra(MainActivity.RESTARTED_LANGUAGE_CHANGE_KEY, false)

        setLanguageContext()

        // This runs after setContentView because the nav host fragment exists only once the layout
        // has been inflated.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_updater)
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("Launcher")
    }


    private fun setLanguageContext() {
        val config = applicationContext.resources.configuration
        var lang = Util.readStringFromSharedPreferences(this, Util.Companion.PreferenceKey.PREFERRED_LANGUAGE)

        // An empty stored preference falls back to the device language, then to English
        if (lang?.isEmpty() == true) {
            lang = Locale.getDefault().language
            if (lang!!.isEmpty()) {
                lang = "en"
            }
        }

        val locale = Locale(lang)
        // The locale is set as the process default, on the configuration (including layout
        // direction) and on this activity's resources, so later resource lookups use the new
        // language.
        Locale.setDefault(locale)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        contextNew = createConfigurationContext(config)
        resources.updateConfiguration(config, resources.displayMetrics)

        // This comes after the locale is applied, so content reloads for the resolved code, for
        // example "en" when both the preference and the device language were empty.
        koinModuleService.reinitContentManager(lang)
        Timber.d("New : Context set with: ${contextNew!!.resources.configuration.locale}")
    }


}
