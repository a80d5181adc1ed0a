/*
 * Wraps a value so getContentIfNotHandled returns it only on the first call, while peekContent
 * returns it every time.
 */
package com.zallanex.ladguide2.utils

open class AppEvent<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
