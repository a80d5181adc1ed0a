package com.zallanex.ladguide2.utils

import androidx.lifecycle.Observer

/**
 * An [Observer] for [AppEvent]'s, simplifying the pattern of checking if the [AppEvent]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [AppEvent]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<AppEvent<out T>> {
    /**
     * Content that has already been taken yields null and is skipped, so each event reaches the
     * callback at most once.
     */
    override fun onChanged(appEvent: AppEvent<out T>) {
        appEvent.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
