package com.zallanex.ladguide2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.zallanex.ladguide2.AppFixture.Companion.finishVideos
import com.zallanex.ladguide2.AppFixture.Companion.idle
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.SystemUtils
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.utils.SDCardUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.util.Locale

/**
 * The program's start as a new user meets it: LauncherActivity against the content server, through
 * the first start (preloader, download choice, download, intro) to MainActivity's home tab. It prints
 * what each screen shows; the README's start command runs it. Then the other ways the start goes:
 * offline, cancelled, failing, a later start and the restart after a language change.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val fixture = AppFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun firstStartReachesTheHomeTab() {
        fixture.server.setMediaDelay(40)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val root = launcher.window.decorView
        awaitDownloadChoice(launcher)
        println("SCREEN (download): " + texts(root))
        assertEquals(" (17.3 KB)", launcher.findViewById<TextView>(R.id.download_text_filesize).text.toString())

        // the person chooses to download everything; the percentage rises over the loading slideshow
        launcher.findViewById<View>(R.id.clickable_download_content).performClick()
        val progress = launcher.findViewById<TextView>(R.id.download_progress_text)
        val seen = sortedSetOf<Int>()
        var slideshow = emptyList<String>()
        idleUntil(30_000) {
            if (progress.isShown) seen.add(progress.text.removeSuffix(" %").toString().toInt())
            if (slideshow.isEmpty() && progress.isShown) slideshow = texts(root)
            launcher.findViewById<View>(R.id.button_intro_skip)?.isShown == true
        }
        println("SCREEN (downloading): $slideshow, percentages seen: $seen")
        assertTrue(slideshow.contains("Loading the museum"))
        assertTrue(seen.any { it in 3..99 })

        // the media files of the language landed, and the download mode is kept
        val files = File(SDCardUtils.getSDCardProjectFilePath(), "sync").walk().filter { it.isFile }.toList()
        assertEquals(21, files.size)
        assertEquals(17337L, files.sumOf { it.length() })
        assertEquals(DownloadMode.DOWNLOAD, Util.getPersistedDownloadMode(launcher))
        assertEquals(DownloadMode.DOWNLOAD, GlobalContext.get().get<SettingsManager>().downloadMode)

        // the intro: its one public slide (a video) and the button that starts the visit
        val intro = texts(root)
        println("SCREEN (intro): $intro")
        assertTrue(intro.containsAll(listOf("Welcome to the Sample Museum", "Start your visit")))
        assertFalse(intro.contains("Only shown inside the museum"))
        launcher.findViewById<View>(R.id.button_intro_skip).performClick()
        idleUntil { shadowOf(launcher).peekNextStartedActivity() != null }
        val started = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(launcher.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        idleUntil(3_000)
        val home = texts(main.window.decorView)
        println("SCREEN (main): $home")
        assertTrue(home.containsAll(listOf("Scan", "Map", "Home", "Keypad", "Profile")))
    }

    @Test
    fun theIntroShowsItsSlideAgainWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        awaitDownloadChoice(controller.get())
        controller.get().findViewById<View>(R.id.clickable_stream_content).performClick()
        idleUntil(30_000) { controller.get().findViewById<View>(R.id.button_intro_skip)?.isShown == true }

        controller.recreate()
        idleUntil { controller.get().findViewById<View>(R.id.button_intro_skip)?.isShown == true }
        val intro = texts(controller.get().window.decorView)
        println("SCREEN (intro, recreated): $intro")
        assertTrue(intro.contains("Welcome to the Sample Museum"))
    }

    @Test
    fun offlineStartAsksForTheNetworkAndGoesOnOnceConnected() {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        println("SCREEN (dialog): " + shadowOf(dialog).title + " / " + shadowOf(dialog).message)
        assertTrue(dialog.isShowing)
        assertEquals("Wifi Settings", shadowOf(dialog).title.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue((context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled)
        assertNull(launcher.findViewById<View>(R.id.clickable_download_content))

        // the device's part: the network comes up and the system tells the registered callbacks
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val network = manager.activeNetwork
        Thread { connectivity.networkCallbacks.forEach { it.onAvailable(network) } }.apply { start(); join() }
        awaitDownloadChoice(launcher)
        println("SCREEN (download): " + texts(launcher.window.decorView))
    }

    @Test
    fun cancellingTheDownloadOffersItAgain() {
        fixture.server.setMediaDelay(100)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val root = launcher.window.decorView
        awaitDownloadChoice(launcher)
        launcher.findViewById<View>(R.id.clickable_download_content).performClick()
        val progress = launcher.findViewById<TextView>(R.id.download_progress_text)
        idleUntil(30_000) { progress.isShown && progress.text.toString() != "2 %" }

        launcher.onBackPressedDispatcher.onBackPressed()
        idleUntil { !progress.isShown }
        idle(1_000)
        val retry = texts(root)
        println("SCREEN (cancelled): $retry")
        assertTrue(retry.containsAll(listOf("Try again", "Stream the content")))
        assertNull(launcher.findViewById<View>(R.id.button_intro_skip))
        assertNull(shadowOf(launcher).peekNextStartedActivity())
        val sync = File(SDCardUtils.getSDCardProjectFilePath(), "sync")
        assertTrue(sync.walk().none { it.name.endsWith(".part") })
        assertTrue(sync.walk().count { it.isFile } < 21)

        // trying again downloads the rest and goes on to the intro
        fixture.server.setMediaDelay(0)
        launcher.findViewById<View>(R.id.clickable_download_content).performClick()
        idleUntil(30_000) { launcher.findViewById<View>(R.id.button_intro_skip)?.isShown == true }
        assertEquals(21, sync.walk().count { it.isFile })
    }

    @Test
    fun streamingWithTheServerGoneShowsTheErrorAndTheChoiceAgain() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        awaitDownloadChoice(launcher)
        fixture.server.close()
        launcher.findViewById<View>(R.id.clickable_stream_content).performClick()
        idleUntil { launcher.findViewById<View>(R.id.textview_errordisplay).isShown }
        val error = texts(launcher.window.decorView)
        println("SCREEN (stream failed): $error")
        assertTrue(error.containsAll(listOf("The content database could not be loaded.", "Try again", "Stream the content")))
        assertNull(shadowOf(launcher).peekNextStartedActivity())
    }

    @Test
    fun laterStartWithCurrentContentGoesStraightToMain() {
        fixture.downloadContent()
        val context: Context = RuntimeEnvironment.getApplication()
        Util.writeToSharedPreferenes(context, Util.Companion.PreferenceKey.DOWNLOAD_MODE, "DOWNLOAD")
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idleUntil(30_000) {
            finishVideos(launcher.window.decorView)
            shadowOf(launcher).peekNextStartedActivity() != null
        }
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertNull(launcher.findViewById<View>(R.id.clickable_download_content))
        assertEquals(DownloadMode.DOWNLOAD, GlobalContext.get().get<SettingsManager>().downloadMode)
    }

    @Test
    fun restartAfterLanguageChangeDownloadsTheNewLanguageAndSkipsTheIntro() {
        fixture.downloadContent()
        val context: Context = RuntimeEnvironment.getApplication()
        Util.writeToSharedPreferenes(context, Util.Companion.PreferenceKey.DOWNLOAD_MODE, "DOWNLOAD")
        Util.writeToSharedPreferenes(context, Util.Companion.PreferenceKey.PREFERRED_LANGUAGE, "de")
        val restart = Intent(context, LauncherActivity::class.java).putExtra(MainActivity.RESTARTED_LANGUAGE_CHANGE_KEY, true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, restart).setup().get()
        awaitDownloadChoice(launcher, listOf("Alle Inhalte herunterladen", "Inhalte streamen"))
        assertEquals(" (15.7 KB)", launcher.findViewById<TextView>(R.id.download_text_filesize).text.toString())

        launcher.findViewById<View>(R.id.clickable_download_content).performClick()
        idleUntil(30_000) { shadowOf(launcher).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertNull(launcher.findViewById<View>(R.id.button_intro_skip))
        assertTrue(File(SDCardUtils.getSDCardProjectFilePath(), "sync/audio/station-101-de.mp3").isFile)
    }

    /** Through the preloader (its animation ends as often as it is played) to the download choice with the size. */
    private fun awaitDownloadChoice(launcher: LauncherActivity, choice: List<String> = listOf("Download all content", "Stream the content")) {
        idleUntil(30_000) {
            finishVideos(launcher.window.decorView)
            launcher.findViewById<TextView>(R.id.download_text_filesize)?.text?.contains("KB") == true
        }
        assertTrue(texts(launcher.window.decorView).containsAll(choice))
    }

    @Test
    fun freeRemovableStorageReadsUnderALocaleWithADecimalComma() {
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true)

            assertTrue(SystemUtils.getAvailableExternalMemorySizeInGb() >= 0.0)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
