/*
 * Deferred Koin lookup of SettingsManager in the component's Koin scope. Each invoke repeats the
 * lookup and forwards qualifier and parameters unchanged, and the Any? result needs a cast by the
 * caller.
 */
package com.zallanex.ladguide2.station_details

import android.content.ComponentCallbacks
import com.zallanex.ladguide2.settings.SettingsManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectSettingsManagerLazy(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoinScope().get(
        SettingsManager::class, qualifier, parameters
    )
}
