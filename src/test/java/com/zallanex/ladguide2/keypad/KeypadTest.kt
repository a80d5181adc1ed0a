package com.zallanex.ladguide2.keypad

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrivio.ngcontentmanager.utils.SDCardUtils
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.poi.PoiFragment
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class KeypadTest {
    private val fixture = AppFixture()
    private val played = mutableListOf<DataSource>()

    init {
        fixture.downloadContent().audioDevice(60_000)
        // The sources the device's player is given
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun stop() = fixture.close()

    private fun openKeypad(): MainActivity {
        val main = fixture.startMain().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_keypad
        AppFixture.idle()
        return main
    }

    private fun press(main: MainActivity, keys: String) {
        val ids = listOf(R.id.numpad0, R.id.numpad1, R.id.numpad2, R.id.numpad3, R.id.numpad4,
            R.id.numpad5, R.id.numpad6, R.id.numpad7, R.id.numpad8, R.id.numpad9)
        // One key at a time, as fingers press them: each key's change is applied before the next.
        for (key in keys) {
            main.findViewById<View>(if (key == 'K') R.id.numpadOK else ids[key - '0']).performClick()
            AppFixture.idle(200)
        }
    }

    private fun shownPoi(main: MainActivity): PoiFragment? =
        main.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments
            ?.filterIsInstance<PoiFragment>()?.firstOrNull()

    /** Clicks [key], then runs the main looper task by task until [view] starts an animation (a shake ends within frames). */
    private fun shakesOn(view: View, key: View): Boolean {
        view.clearAnimation()
        key.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 5_000
        while (view.animation == null && System.currentTimeMillis() < end) {
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        return view.animation != null
    }

    @Test
    fun aKeypadNumberPlaysThatStationsAudioInThePoiSheet() {
        // Download mode, as the preloader sets it from the download screen's choice.
        Util.writeToSharedPreferenes(RuntimeEnvironment.getApplication(), Util.Companion.PreferenceKey.DOWNLOAD_MODE, "DOWNLOAD")
        GlobalContext.get().get<SettingsManager>().downloadMode = DownloadMode.DOWNLOAD
        val main = openKeypad()

        press(main, "101K")
        idleUntil { main.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        assertEquals("Harbour at Dawn", main.findViewById<TextView>(R.id.title).text.toString())
        // no tour: the mini player shows no tour title (not the text "null")
        assertEquals(View.GONE, shownPoi(main)!!.binding.containerLayoutPlayer.tourTitleLayoutMiniPlayer.visibility)
        main.findViewById<View>(R.id.poi_play_pause).performClick()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        idleUntil { player.isPlaying }

        val file = File(SDCardUtils.getSDCardProjectFilePath(), "sync/audio/station-101-en.mp3")
        assertTrue(file.isFile)
        assertEquals(listOf(DataSource.toDataSource("file://" + file.path)), played)
        assertEquals(101, player.playbackStation?.id)
    }

    @Test
    fun anUnknownNumberAnEmptyEntryAndAFifthDigitAreRefused() {
        val main = openKeypad()
        val entry = main.findViewById<TextView>(R.id.textview_numpad_entryfield)

        press(main, "999")
        assertTrue("the entry shakes", shakesOn(entry, main.findViewById(R.id.numpadOK)))
        assertNull(shownPoi(main))

        main.findViewById<View>(R.id.numpadDelete).performClick()
        AppFixture.idle()
        assertTrue("an empty entry shakes", shakesOn(entry, main.findViewById(R.id.numpadOK)))

        press(main, "12345")
        assertEquals("1234", entry.text.toString())
        assertEquals(main.getString(R.string.keypad_max_length_reached), ShadowToast.getTextOfLatestToast())
        assertNull(shownPoi(main))
    }
}
