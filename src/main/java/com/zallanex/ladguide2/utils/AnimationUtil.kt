/*
 * Helpers for alpha fades and touch-triggered colour fades. The fade functions build an
 * AnimationConfiguration and pass it to alphaFade, which drives the view's ViewPropertyAnimator.
 * The createSlowAnimation overloads install a touch listener that starts an ObjectAnimator on each
 * finger release. None of the helpers keeps state between calls.
 */
package com.zallanex.ladguide2.utils

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class AnimationUtil {
    /**
     * Bundles the inputs for one fade; duration and startDelay are milliseconds, widened to Long
     * when handed to the animator.
     */
    data class AnimationConfiguration(
        val view: View,
        val from: Float = 0f,
        val to: Float = 0f,
        val by: Float = 0f,
        val duration: Int = 0,
        val startDelay: Int = 0,
        val animatorListener: Animator.AnimatorListener? = null
    )

    companion object {
        fun alphaFade(configuration: AnimationConfiguration) {
            configuration.let {
                // Alpha jumps to the start value first, so the fade always begins there whatever
                // alpha the view had before.
                it.view.alpha = it.from
                // The animator starts by itself on the next frame, so no start() call is needed.
                // view.animate() hands back the same animator for a view, and setListener(null)
                // clears any listener left by an earlier fade.
                it.view.animate()
                    .alpha(it.to)
                    .setStartDelay(it.startDelay.toLong())
                    .setDuration(it.duration.toLong())
                    .setListener(it.animatorListener)
            }
        }

        /**
         * Fades from fully opaque to fully transparent. Visibility is left as it is, so the faded
         * view still takes up its layout space.
         */
        fun fadeOutView(view: View, duration: Int, animatorListener: Animator.AnimatorListener? = null) {
            animatorListener?.let {
                alphaFade(AnimationConfiguration(view = view, from = 1f, to = 0f, duration = duration, animatorListener = it))
            } ?: run {
                alphaFade(AnimationConfiguration(view = view, from = 1f, to = 0f, duration = duration ))
            }
        }

        fun fadeInView(view: View, duration: Int, animatorListener: Animator.AnimatorListener? = null) {
            animatorListener?.let {
                // Visibility must be set before the fade, or an invisible or gone view would
                // animate without ever being shown.
                view.visibility = View.VISIBLE
                alphaFade(AnimationConfiguration(view = view, from = 0f, to = 1f, duration = duration, animatorListener = it))
            } ?: run {
                view.visibility = View.VISIBLE
                alphaFade(AnimationConfiguration(view = view, from = 0f, to = 1f, duration = duration))
            }
        }

        /**
         * The ObjectAnimator calls setTextColor(int) by reflection. ArgbEvaluator blends each
         * colour channel separately; stepping the packed int directly would pass through unrelated
         * colours.
         */
        fun createSlowAnimation(view: TextView, fromColor: Int, toColor: Int) {
            val colorFade: ObjectAnimator = ObjectAnimator.ofInt(view, "textColor", fromColor, toColor).apply {
                setEvaluator(ArgbEvaluator())
                duration = 500
            }

            // This replaces any touch listener already on the view.
            view.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        v.isPressed = true
                    }
                    MotionEvent.ACTION_UP -> {
                        // The same animator is restarted on every release, so each tap replays the
                        // fade from fromColor.
                        colorFade.start()
                        v.isPressed = false
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click and press
                // handling still runs.
                false
            }
        }

        fun createSlowAnimation(view: ImageView, fromColor: Int, toColor: Int) {
            // Here the animated property resolves to ImageView.setColorFilter(int), which tints
            // the image with the interpolated colour.
            val colorFade: ObjectAnimator = ObjectAnimator.ofInt(view, "colorFilter", fromColor, toColor).apply {
                setEvaluator(ArgbEvaluator())
                duration = 500
            }

            view.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        v.isPressed = true
                    }
                    MotionEvent.ACTION_UP -> {
                        colorFade.start()
                        v.isPressed = false
                    }
                }
                false
            }
        }
    }
}
