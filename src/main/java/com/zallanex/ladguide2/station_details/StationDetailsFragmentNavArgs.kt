/*
 * Returns the fragment's arguments Bundle on demand and throws IllegalStateException, naming the
 * fragment, when none were set.
 */
package com.zallanex.ladguide2.station_details

import android.os.Bundle
import androidx.fragment.app.Fragment

private class NavArgsLazy(private val thisNavArgs: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return thisNavArgs.arguments
            ?: throw IllegalStateException("Fragment $thisNavArgs has null arguments")
    }
}
