/*
 * Turns raw touch events into swipe callbacks by sending them through a GestureDetector. The inner
 * GestureListener compares the fling's start and end points and picks the dominant axis. It calls
 * a direction hook only when both the distance and speed thresholds are passed. Subclasses receive
 * these events by overriding onDownTouch and onSwipeTop.
 */
package com.zallanex.ladguide2.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
open class AppOnSwipeTouchListener(context: Context) : View.OnTouchListener {

    companion object {
        /**
         * Distance is measured in pixels and velocity in pixels per second, as GestureDetector
         * reports them.
         */
        private const val SWIPE_DISTANCE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    private val gestureDetector = GestureDetector(context, GestureListener())

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event makes the !! operator throw.
        return gestureDetector.onTouchEvent(event!!)
    }

    open fun onDownTouch() {}

    /**
     * This hook and onSwipeLeft and onSwipeBottom are not open, so subclasses cannot override
     * them.
     */
    fun onSwipeRight() {}
    fun onSwipeLeft() {}
    open fun onSwipeTop() {}
    fun onSwipeBottom() {}

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            onDownTouch()
            // For ACTION_DOWN this value becomes what onTouch returns, so the touch is left
            // unconsumed.
            return false
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                // A null start event is treated as starting at coordinate 0.
                val diffY = e2.y - (e1?.y ?: 0f)
                val diffX = e2.x - (e1?.x ?: 0f)
                // Example: diffX=150, diffY=-40, velocityX=800 gives a horizontal case, and
                // 150>100 and 800>100, so onSwipeRight fires.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_DISTANCE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (abs(diffY) > SWIPE_DISTANCE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen y grows downward, so a positive diffY means a swipe toward the
                    // bottom.
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return result
        }
    }
}
