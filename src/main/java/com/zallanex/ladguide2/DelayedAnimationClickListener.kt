package com.zallanex.ladguide2

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Click listener that hands the click to [delayedOnClick]
 * on an animation frame posted [DELAY] milliseconds after the click.
 *
 * */
abstract class DelayedAnimationClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null view posts nothing, so delayedOnClick only ever receives the clicked, non-null
        // view.
        v?.let { v ->
            ViewCompat.postOnAnimationDelayed(v, { delayedOnClick(v) }, DELAY)
        }
    }

    companion object {
        /**
         * The time spent between the click event and the processing of the callback
         *
         * */
        const val DELAY = 80L
    }

    abstract fun delayedOnClick(v: View?)
}
