package com.zallanex.ladguide2

import com.raizlabs.android.dbflow.config.FlowManager
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates MainApplication anew for every test in one JVM, where a device would start a
 * new process: Koin is stopped and the databases are closed before each application starts, as a
 * new process would find them (else a test reads the database of the test before).
 */
class FreshKoinPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
        FlowManager.destroy()
    }
}
