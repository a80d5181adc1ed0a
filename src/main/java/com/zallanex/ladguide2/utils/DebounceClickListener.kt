/*
 * Installs a click listener that disables the view on each accepted click and re-enables it after
 * delayInClick milliseconds.
 */
package com.zallanex.ladguide2.utils

import android.view.View

fun View.onDebouncedListener(delayInClick: Long = 1000, listener: (View) -> Unit) {
    val enableAgain = Runnable { isEnabled = true }

    setOnClickListener {
        if (isEnabled) {
            isEnabled = false
            postDelayed(enableAgain, delayInClick)
            listener(it)
        }
    }
}
