package com.zallanex.ladguide2

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates MainApplication anew for every test in one JVM, where a device would start a
 * new process: Koin is stopped before each application starts, as a new process would find it.
 */
class FreshKoinPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
    }
}
