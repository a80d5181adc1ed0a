/*
 * Returns the wrapped fragment itself, which as a ViewModelStoreOwner scopes ViewModels to that
 * fragment.
 */
package com.zallanex.ladguide2.station_details

import androidx.fragment.app.Fragment

private class SelfViewModelProvider(
    private val thisViewModel: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModel
}
