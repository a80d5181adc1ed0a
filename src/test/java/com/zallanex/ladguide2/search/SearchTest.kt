package com.zallanex.ladguide2.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.elapse
import com.zallanex.ladguide2.AppFixture.Companion.viewWithText
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val fixture = AppFixture()
    private val played = mutableListOf<DataSource>()

    init {
        fixture.downloadContent().audioDevice(60_000)
        // The sources the device's player is given
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // A finger works the screen: focus stays where it is put.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    }

    @After
    fun stop() = fixture.close()

    /** The keypad tab, then its search entry. */
    private fun openSearch(): MainActivity {
        val main = fixture.startMain().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_keypad
        elapse(500)
        main.findViewById<View>(R.id.search_layout).performClick()
        elapse(500)
        return main
    }

    private fun shown(main: MainActivity, text: String) = viewWithText(main.window.decorView, text)

    /** The station row that shows [title]. */
    private fun row(main: MainActivity, title: String): View {
        var view: View = shown(main, title)!!
        while (view.id != R.id.tour_overview_item_container) view = view.parent as View
        return view
    }

    private fun type(main: MainActivity, text: String) {
        val field = main.findViewById<EditText>(R.id.search_edit_text)
        field.requestFocus()
        field.setText(text)
    }

    /** Station 202's details are shown. */
    private fun assertDetailsOf202(main: MainActivity) {
        val details = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
        assertTrue(details is StationDetailsFragment)
        assertEquals("Lady with a Shell", main.findViewById<TextView>(R.id.station_title).text.toString())
    }

    @Test
    fun aWordFromASampleTitleFindsItAndTheResultOpensItsDetails() {
        val main = openSearch()
        type(main, "Shell")
        elapse(1_000)
        idleUntil { shown(main, "Lady with a Shell") != null }

        // Within the half second the screen takes to settle the list
        row(main, "Lady with a Shell").performClick()
        idleUntil { elapse(50); shown(main, "The shell came home with her brother, a sailor.") != null }
        assertDetailsOf202(main)
    }

    @Test
    fun typingSearchesOnlyAfterASecondOfQuietForTheLastText() {
        val main = openSearch()
        type(main, "Harbour")
        elapse(300)
        type(main, "Shell")
        elapse(500)
        assertNull("nothing searched within the second", shown(main, "Lady with a Shell"))
        elapse(500)
        idleUntil { shown(main, "Lady with a Shell") != null }
        assertNotNull(shown(main, "Lady with a Shell"))
        assertNull(shown(main, "Harbour at Dawn"))
    }

    @Test
    fun aNumberOpensItsStationAndAnUnknownNumberSaysSo() {
        val main = openSearch()
        for (key in listOf(R.id.numpad9, R.id.numpad9, R.id.numpadOK)) main.findViewById<View>(key).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.number_doesnt_exist_error) }
        assertEquals(main.getString(R.string.number_doesnt_exist_error), ShadowToast.getTextOfLatestToast())

        main.findViewById<View>(R.id.clear_text).performClick()
        for (key in listOf(R.id.numpad2, R.id.numpad0, R.id.numpad2, R.id.numpadOK)) main.findViewById<View>(key).performClick()
        idleUntil { elapse(50); shown(main, "The shell came home with her brother, a sailor.") != null }
        assertDetailsOf202(main)
    }

    @Test
    fun aTypedNumberTooLongForAStationSaysItIsUnknown() {
        val main = openSearch()
        type(main, "99999999999")
        elapse(1_000)
        idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.number_doesnt_exist_error) }
        assertEquals(main.getString(R.string.number_doesnt_exist_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aResultPlaysFromTheContentServerInStreamMode() {
        val main = openSearch()
        type(main, "Shell")
        elapse(1_000)
        idleUntil { shown(main, "Lady with a Shell") != null }
        row(main, "Lady with a Shell").findViewById<View>(R.id.play_pause_layout).performClick()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        idleUntil { player.isPlaying }
        assertEquals(202, player.playbackStation?.id)

        val url = "https://${fixture.server.address}/media-files/content/audio/station-202-en.mp3"
        assertEquals(listOf(DataSource.toDataSource(url)), played)
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(File("stubs/server/museum/content/audio/station-202-en.mp3").readBytes(), served)
    }
}
