/*
 * Resolves StationDetailsViewModel through Koin into the ViewModelStore of whatever owner
 * ownerProducer returns. An activity owner therefore shares one instance across fragments, while
 * the fragment itself keeps it private to that fragment.
 */
package com.zallanex.ladguide2.station_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class KoinViewModelLazy(
    private val thisViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> StationDetailsViewModel {
    /**
     * The extras come from extrasProducer when it gives a non-null value, and otherwise from the
     * fragment's own defaults. The fragment's Koin scope supplies the ViewModel's dependencies.
     */
    override fun invoke(): StationDetailsViewModel = resolveViewModel(
        StationDetailsViewModel::class, ownerProducer().viewModelStore, null,
        extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras,
        qualifier, thisViewModel.getKoinScope(), parameters
    )
}
