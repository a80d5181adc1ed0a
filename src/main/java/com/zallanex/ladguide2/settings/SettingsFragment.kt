/*
 * Builds the settings screen, where the user picks an app language, a font scale and an appearance
 * mode, each stored in shared preferences through Util. onViewCreated wires every control in a
 * fixed order, and the language list gets its adapter before the dropdown can be opened. A chosen
 * language label is turned into an id from the string_languages array and posted to
 * SettingsManager. Appearance choices are emitted on its appearanceModeChanges, and font choices
 * rewrite the resource configuration and then reload this screen. Each resume reports the screen
 * to the tracker.
 */
package com.zallanex.ladguide2.settings

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentSettingsBinding
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import org.koin.android.ext.android.inject

/**
 * Font scale factors written under FONT_SCALE and later compared with exact equality; the stored
 * value always comes from one of these constants, so the exact comparison can match.
 */
const val SMALL = 1f
const val MEDIUM = 1.2f
const val LARGE = 1.4f

class SettingsFragment : Fragment() {

    enum class AppearanceModes(mode: String) { Auto("Auto"), Dark("Dark"), Light("Light") }
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws,
     * because _binding is null there.
     */
    private val binding: FragmentSettingsBinding get() = _binding!!
    val settingsManager: SettingsManager by inject()
    private val tracker: ITrackingManager by inject()

    private var appearanceMode: AppearanceModes = AppearanceModes.Auto

    /**
     * Read again on every access, falling back to "Auto" when nothing is stored; setupAppearance
     * passes the text to valueOf, so it must equal one of the enum constant names.
     */
    private val appearanceModeName: String get() = Util.readStringFromSharedPreferences(requireContext(), Util.Companion.PreferenceKey.APPEARANCE_MODE, "Auto")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // itself can stay on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLanguageSettingsTextView()
        // Assigns the adapter that onClickLanguage later unwraps with !!.
        setupLanguageListView()
        setupFontSizeButtons()
        setupBackNavigationToProfile()
        setupAppearance()
        setupAppearanceModeClicks()
    val layoutParams = binding.recyclerViewLanguage.layoutParams as ViewGroup.MarginLayoutParams

    // When MainActivity reports the mini player as shown, the language list gets a 71-pixel bottom
    // margin; otherwise all four margins are reset to zero, so an earlier margin does not stay.
    if ((activity as? MainActivity)?.isMiniPlayerShow == true) {
        layoutParams.setMargins(0, 0, 0, 71)
    } else {
        layoutParams.setMargins(0, 0, 0, 0)
    }

    binding.recyclerViewLanguage.layoutParams = layoutParams
    }

    private fun setupAppearanceModeClicks() {
        binding.textAuto?.setOnClickListener { updateAppearance(AppearanceModes.Auto) }
        binding.textDark?.setOnClickListener { updateAppearance(AppearanceModes.Dark) }
        binding.textLight?.setOnClickListener { updateAppearance(AppearanceModes.Light) }
    }

    /**
     * The preference is written before the change is emitted, so a subscriber that reads it on
     * that signal sees the new mode; the three options are then recoloured right away without
     * waiting for a re-read.
     */
    private fun updateAppearance(mode: AppearanceModes) {
        writeToSharedPrefs(mode.name)
        setupAppearance(mode)
        settingsManager.appearanceModeChanges.onNext(mode.name)
        if (mode == AppearanceModes.Auto) {
            // Choosing Auto pops everything above the graph's start destination; passing false
            // keeps the start destination itself on the stack.
            findNavController().popBackStack(findNavController().graph.startDestination, false)
        }
    }

    private fun writeToSharedPrefs(mode: String) {
        Util.writeToSharedPreferenes(requireContext(), Util.Companion.PreferenceKey.APPEARANCE_MODE, mode)
    }
    
    private fun setupAppearance(mode: AppearanceModes? = null) {
        // An explicit mode takes precedence; when none is given, as at view creation, the stored
        // name decides.
        val currentMode = mode ?: AppearanceModes.valueOf(appearanceModeName)
        setTextViewBackgroundColor(binding.textAuto, AppearanceModes.Auto, currentMode)
        setTextViewBackgroundColor(binding.textDark, AppearanceModes.Dark, currentMode)
        setTextViewBackgroundColor(binding.textLight, AppearanceModes.Light, currentMode)
    }

    private fun setTextViewBackgroundColor(textView: TextView?, targetMode: AppearanceModes, currentMode: AppearanceModes) {
        // The three mode views are nullable in the binding, so a layout without one of them is
        // simply skipped.
        if (textView == null) { return }
        // The matching mode gets the selected background and text colour, and the other two go
        // transparent with the unselected colour, so exactly one option is highlighted.
        textView.setBackgroundResource(if (currentMode == targetMode) R.color.selectedBackground else android.R.color.transparent)
        textView.setTextColor(getColor(if (currentMode == targetMode) R.color.selectedText else R.color.unSelectedText))
    }

    private fun getColor(id: Int): Int {
        return ContextCompat.getColor(requireContext(), id)
    }

    private fun setupBackNavigationToProfile() {
        binding.imageviewSettingsBackToProfile.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.screen("Settings")
    }

    private fun setupFontSizeButtons() {
        // Only the size equal to the stored scale gets the underline drawable; if the stored value
        // matches none of the three, no size is marked.
        val fontSize = Util.readFloatFromSharedPreferences(requireContext(), Util.Companion.PreferenceKey.FONT_SCALE)
        if(fontSize == SMALL)
            binding.llSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.keypad_bottom_line)
        if(fontSize == MEDIUM)
            binding.llMedium.background  = ContextCompat.getDrawable(requireContext(), R.drawable.keypad_bottom_line)
        if(fontSize == LARGE)
            binding.llLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.keypad_bottom_line)

        binding.llSmall.setOnClickListener {
            onClickFontSizeChanger(SMALL,it)
        }

        binding.llMedium.setOnClickListener {
            onClickFontSizeChanger(MEDIUM,it)
        }

        binding.llLarge.setOnClickListener {
            onClickFontSizeChanger(LARGE,it)
        }
    }

    private fun resetSizeSettings(){
        binding.llSmall.background = null
        binding.llMedium.background = null
        binding.llLarge.background = null
    }

    /**
     * All three parts of the dropdown open the same list, so a tap anywhere on it toggles.
     */
    private fun setupLanguageSettingsTextView() {
        val language = Util.readStringFromSharedPreferences(requireContext(),Util.Companion.PreferenceKey.PREFERRED_LANGUAGE)
        binding.textviewSelectedLang.text = getStringforLangId(language)
        binding.containerDropdown.setOnClickListener {
            onClickLanguage()
        }
        binding.viewDropdownLine.setOnClickListener {
            onClickLanguage()
        }
        binding.imageviewDropdown.setOnClickListener {
            onClickLanguage()
        }
    }

    private fun onClickLanguage(){
        // Toggles the list; on showing it, the data is refreshed and the layout animation is
        // replayed, and the arrow icon switches between the expand-more and expand-less drawables.
        if (binding.recyclerViewLanguage.visibility == View.VISIBLE) {
            binding.recyclerViewLanguage.visibility = View.GONE

            binding.imageviewDropdown.setImageDrawable(resources.getDrawable(R.drawable.ic_expand_more))
        }
        else{
            binding.recyclerViewLanguage.visibility = View.VISIBLE
            binding.recyclerViewLanguage.adapter!!.notifyDataSetChanged()
            binding.recyclerViewLanguage.scheduleLayoutAnimation()
            binding.imageviewDropdown.setImageDrawable(resources.getDrawable(R.drawable.ic_expand_less))
        }
    }

    private fun getStringforLangId(id: String): String{
        // Index mapping used here and in getIdForLangString: 0 English, 1 Hindi, 2 Arabic, 3
        // Russian, 4German, 5 French, 6 Chinese; the array needs at least seven entries, and an id
        // matching none of them shows English.
        val languageIds = resources.getStringArray(R.array.string_languages)
        var lang = getString(R.string.settings_lang_en)

        if(id == languageIds[0])
            lang = getString(R.string.settings_lang_en)
        if(id == languageIds[1])
            lang = getString(R.string.settings_lang_hi)
        if(id == languageIds[2])
            lang = getString(R.string.settings_lang_ar)
        if(id == languageIds[4])
            lang = getString(R.string.settings_lang_de)
        if(id == languageIds[3])
            lang = getString(R.string.settings_lang_ru)
        if(id == languageIds[5])
            lang = getString(R.string.settings_lang_fr)
        if(id == languageIds[6])
            lang = getString(R.string.settings_lang_zh)
        return lang
    }

    private fun getIdForLangString(langString: String): String{
        val languageIds = resources.getStringArray(R.array.string_languages)
        // A label that matches no known language falls back to the first id; for example, the
        // German label yields languageIds[4].
        var lang = languageIds[0]
        if(langString == getString(R.string.settings_lang_ar))
            lang = languageIds[2]
        if(langString == getString(R.string.settings_lang_hi))
            lang = languageIds[1]
        if(langString == getString(R.string.settings_lang_de))
            lang = languageIds[4]
        if(langString == getString(R.string.settings_lang_ru))
            lang = languageIds[3]
        if(langString == getString(R.string.settings_lang_en))
            lang = languageIds[0]
        if(langString == getString(R.string.settings_lang_fr))
            lang = languageIds[5]
        if(langString == getString(R.string.settings_lang_zh))
            lang = languageIds[6]
        return lang
    }

    private fun setupLanguageListView(){
        // The display order here differs from the id array order, which is harmless because a
        // selection is mapped back by its label text, not by its position.
        var languages = arrayOf(
            getString(R.string.settings_lang_ar),
            getString(R.string.settings_lang_zh),
            getString(R.string.settings_lang_en),
            getString(R.string.settings_lang_fr),
            getString(R.string.settings_lang_de),
            getString(R.string.settings_lang_hi),
            getString(R.string.settings_lang_ru))
        binding.recyclerViewLanguage.layoutManager = LinearLayoutManager(context)
        // A tap shows the chosen label, hides the list and posts the matching id; postValue
        // delivers it on the main thread later, not at once.
        val recyclerAdapter = LanguageRecyclerAdapter(languages) { lang ->
            binding.textviewSelectedLang.text = lang
            binding.recyclerViewLanguage.visibility = View.GONE
            val id = getIdForLangString(lang)
            settingsManager.languageLifeData.postValue(id)
        }
        binding.recyclerViewLanguage.adapter = recyclerAdapter
    }

    private fun onClickFontSizeChanger(scale: Float,v: View?){
        Util.writeToSharedPreferenes(requireContext(), Util.Companion.PreferenceKey.FONT_SCALE, scale)
        // All three underlines are cleared first, so only the tapped size stays marked.
        resetSizeSettings()
        v?.background = ContextCompat.getDrawable(v.context, R.drawable.keypad_bottom_line)
        // The new scale goes into the live configuration; scaledDensity is recomputed as scale
        // times density, so LARGE on a density-2.0 display gives 2.8.
        resources.configuration.fontScale = scale
        val metrics = resources.displayMetrics
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        metrics.scaledDensity = resources.configuration.fontScale * metrics.density
        resources.updateConfiguration(resources.configuration, metrics)
        // Navigating to this same destination while popping it inclusively recreates the screen,
        // so its text is laid out again with the new scale.
        findNavController().navigate(R.id.settingsFragment,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.settingsFragment, true).build()
        )
        tracker.fontSize(scale)
    }

}
