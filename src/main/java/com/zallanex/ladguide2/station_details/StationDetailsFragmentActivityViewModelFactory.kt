/*
 * Lazily yields the hosting activity's default ViewModelProvider.Factory, which is read at each
 * call rather than captured at construction.
 */
package com.zallanex.ladguide2.station_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
