/*
 * Supplies the intro pager with one fragment per slide, creating each from the slide's media, its
 * text in the chosen language and its media type. It keeps every fragment it instantiates in a
 * list so callers can reach it later, and it changes the skip button's label once the last slide's
 * fragment is created.
 */
package com.zallanex.ladguide2.intro.slideshow

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zallanex.ladguide2.models.Slide

class IntroSlideshowAdapter(
    fm: FragmentManager,
    val slides: Array<Slide>,
    val language: String,
    val buttonIntroSkip: Button,
    val finalSlideButtonText: String,
    val context: Context,
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * Grows in the order instantiateItem is called, and each call appends, including repeated
     * calls for a position already seen.
     */
    private val fragments = arrayListOf<IntroSlideshowFragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as IntroSlideshowFragment
        fragments.add(fragment)
        return fragment
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet, so the
     * button text changes when the last fragment is first created, not each time it is shown; a
     * slide with no text for the language gets an empty string.
     */
    override fun getItem(position: Int): Fragment {
        if (isLastSlide(position)) {
            changeButtonText()
        }
        val slide = slides[position]
        return IntroSlideshowFragment(slide.mediaUrl, slide.text[language] ?: "", slide.mediaType)
    }

    fun getIntroFragment(position: Int): IntroSlideshowFragment {
        return fragments[position]
    }

    private fun changeButtonText() {
        buttonIntroSkip.text = finalSlideButtonText
    }

    private fun isLastSlide(position: Int): Boolean {
        return position == count - 1
    }

    override fun getCount(): Int {
        return slides.size
    }

}
