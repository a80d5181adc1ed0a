package com.zallanex.ladguide2.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.NGContentManager
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import timber.log.Timber

/**
 * Loads the preferred language during construction, so languageLifeData already holds or has
 * queued a value once an instance exists.
 */
class SettingsManager(private val context: Context) {
    var languageLifeData = MutableLiveData<String>()
    /**
     * PublishSubject does not replay, so subscribers only see appearance modes emitted after they
     * subscribe.
     */
    var appearanceModeChanges = PublishSubject.create<String>()
    val TAG = "SettingsManager"
    //todo overthink if this is the right place
   var downloadMode:DownloadMode =  DownloadMode.STREAM

    init {
        loadLanguageAndUpdate()
    }

    /**
     * Returns the stored preference only and leaves languageLifeData untouched.
     */
    fun loadLanguage(): String {
        return Util.readStringFromSharedPreferences(
            context,
            Util.Companion.PreferenceKey.PREFERRED_LANGUAGE
        )
    }

    private fun loadLanguageAndUpdate() {
        val preferredLanguage =
            Util.readStringFromSharedPreferences(context, Util.Companion.PreferenceKey.PREFERRED_LANGUAGE)
        Timber.d("LANG Language fetched from shared preferences: $preferredLanguage")
        // An empty string counts as no stored preference. setValue must run on the main thread, so
        // construction with a stored preference has to happen there.
        if (preferredLanguage.isNotEmpty()) {
                languageLifeData.value = preferredLanguage
        } else {
            // If no preference is set, then try to use the system language as last resort.
                val fallbackLanguage = Locale.getDefault().language.let {
                    // A system language that NGContentManager does not support falls back to "en".
                    if (NGContentManager.isSupportedLanguage(it)) {
                        it
                    } else {
                        "en"
                    }
                }

                if (fallbackLanguage.isNotEmpty()) {
                    // postValue delivers later on the main thread, so languageLifeData.value can
                    // still be null right after construction on this path.
                    languageLifeData.postValue(fallbackLanguage)
                    // Persisting the choice makes the next load take the stored-preference branch.
                    Util.writeToSharedPreferenes(
                        context,
                        Util.Companion.PreferenceKey.PREFERRED_LANGUAGE,
                        fallbackLanguage
                    )
                    Timber.tag(TAG).d("Wrote system default language to shared preferences.")
                } else {
                // The system default language could not be determined:
                // we return a hardcoded fallback language "en" and write it to shared preferences.
                languageLifeData.postValue("en")
                Util.writeToSharedPreferenes(
                    context,
                    Util.Companion.PreferenceKey.PREFERRED_LANGUAGE,
                    "en"
                )
                Timber.tag(TAG).d("Wrote fallback language (en) to shared preferences.")
            }
        }
    }

    //todo: overthink if this actually belongs here
    //todo: the whole logic of this seems very convoluted and unecessary. Ovethink, if needed at all
    fun nativeLanguageAvailableForTours() =
        (languageLifeData.value != "de" && languageLifeData.value != "hi") &&
                (languageLifeData.value != "ru" && languageLifeData.value != "zh")


}
