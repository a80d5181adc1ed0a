/*
 * A frame layout that stacks InfiniteImageViewerItem children and cycles through them in a loop,
 * cross-fading from one to the next. Children added through addView(View) are tracked in order.
 * The last one added is current until showNextItem moves on, wrapping from the end back to the
 * first.
 */
package com.zallanex.ladguide2.download.slideshow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zallanex.ladguide2.utils.AnimationUtil

class InfiniteImageViewer(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val FADE_DURATION = 300

    private val items = ArrayList<InfiniteImageViewerItem>()

    private var visibleItemPosition = -1

    override fun addView(child: View) {
        super.addView(child)
        // The cast throws if the child is not an InfiniteImageViewerItem. Each add moves the
        // position to the new child, so after three adds it is 2.
        items.add(child as InfiniteImageViewerItem)
        visibleItemPosition++
    }

    fun showNextItem() {
        // Wraps around: with three items at position 2, the next is 0. Calling this before any
        // item is added fails on the modulo.
        val nextPosition = (visibleItemPosition + 1) % items.size
        AnimationUtil.fadeOutView(items[visibleItemPosition], FADE_DURATION)
        AnimationUtil.fadeInView(items[nextPosition], FADE_DURATION)
        visibleItemPosition = nextPosition
    }

    fun hideCurrentText() {
        items[visibleItemPosition].hideText()
    }

    fun showCurrentText() {
        items[visibleItemPosition].showText()
    }

    fun showCurrentItem() {
        AnimationUtil.fadeInView(items[visibleItemPosition], 0)
    }

    fun hideItemText(position: Int) {
        items[position].hideText()
    }

    fun showItemText(position: Int) {
        items[position].showText()
    }
}
