/*
 * Returns the hosting activity's ViewModelStore, so ViewModels kept there are shared by its
 * fragments and outlive any one fragment.
 */
package com.zallanex.ladguide2.station_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore(private val thisActivityViewModels: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        thisActivityViewModels.requireActivity().viewModelStore
}
