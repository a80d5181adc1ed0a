/*
 * Deferred Koin lookup of FavouritesServiceImpl in the component's Koin scope. Each invoke repeats
 * the lookup and passes qualifier and parameters through unchanged, and the Any? result must be
 * cast by the caller.
 */
package com.zallanex.ladguide2.station_details

import android.content.ComponentCallbacks
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectFavouritesServiceLazy(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoinScope().get(
        FavouritesServiceImpl::class, qualifier, parameters
    )
}
