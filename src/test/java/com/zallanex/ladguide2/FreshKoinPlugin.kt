package com.zallanex.ladguide2

import androidx.lifecycle.MutableLiveData
import com.raizlabs.android.dbflow.config.FlowManager
import com.zallanex.ladguide2.games.GameDialogHostFragment
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates MainApplication anew for every test in one JVM, where a device would start a
 * new process: Koin is stopped and the databases are closed before each application starts, as a
 * new process would find them (else a test reads the database of the test before). The games'
 * static LiveData start empty too (else a value an earlier test left, e.g. playPauseAudio's
 * pause, reaches the next test's screens as they observe it). A background task of an earlier test
 * that fails on its closed database is printed: with no handler before it, AppCenter's crash
 * handler would end the whole test JVM (exit 10), where a device's process ends with its app.
 */
class FreshKoinPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught in ${thread.name}: $e") }
        stopKoin()
        FlowManager.destroy()
        GameDialogHostFragment.enableInteractiveMode = MutableLiveData(true)
        GameDialogHostFragment.playPauseAudio = MutableLiveData()
        GameDialogHostFragment.isPlaying = MutableLiveData()
        GameDialogHostFragment.autoPlayActiveListener = MutableLiveData()
        GameDialogHostFragment.showGame = MutableLiveData(false)
    }
}
