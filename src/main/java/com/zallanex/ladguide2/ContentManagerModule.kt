package com.zallanex.ladguide2

import android.content.Context
import com.torrivio.ngcontentmanager.NGContentManager
import com.zallanex.ladguide2.utils.Util
import java.util.Locale
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * The content manager for the preferred content language; without a stored preference the
 * system language when the content manager supports it, else "en" (as SettingsManager chooses).
 * KoinModuleService.reinitContentManager replaces it when the language changes.
 */
val contentManagerModule = module {
    single<NGContentManager> {
        val context = androidApplication().applicationContext
        val preferred = Util.readStringFromSharedPreferences(context, Util.Companion.PreferenceKey.PREFERRED_LANGUAGE)
        val language = when {
            preferred.isNotEmpty() -> preferred
            NGContentManager.isSupportedLanguage(Locale.getDefault().language) -> Locale.getDefault().language
            else -> "en"
        }
        initializeNGContentManager(context, language)
    }
}

/**
 * Creates the content manager for this content language with the app's content server and OAuth
 * client (the -Dngcontentmanager.server setting points them elsewhere, see NGContentManager).
 */
fun initializeNGContentManager(context: Context, language: String): NGContentManager =
    NGContentManager.init(context, language)
