/*
 * Supplies CreationExtras for a ViewModel lookup: it uses the caller's producer when that gives a
 * non-null value, and otherwise the hosting activity's default extras.
 */
package com.zallanex.ladguide2.station_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {
    /**
     * requireActivity throws IllegalStateException while the fragment is detached, so call this
     * only after attachment.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
