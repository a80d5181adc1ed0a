package com.zallanex.ladguide2.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.AppFixture.Companion.elapse
import com.zallanex.ladguide2.AppFixture.Companion.viewWithText
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.utils.SharePoiUtils
import com.torrivio.ngcontentmanager.utils.SDCardUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val fixture = AppFixture()

    init {
        fixture.downloadContent().audioDevice(60_000)
    }

    @After
    fun stop() = fixture.close()

    private fun tab(main: MainActivity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        elapse(500)
    }

    /** The keypad: the station's number and OK open its POI sheet. */
    private fun open(main: MainActivity, number: Int) {
        // Selected again, the tab goes back to its start: the keypad.
        tab(main, R.id.tab_keypad)
        tab(main, R.id.tab_keypad)
        for (digit in number.toString()) {
            main.findViewById<View>(main.resources.getIdentifier("numpad$digit", "id", main.packageName)).performClick()
            AppFixture.idle(200)
        }
        main.findViewById<View>(R.id.numpadOK).performClick()
        idleUntil {
            main.findViewById<View>(R.id.nav_host_fragment).findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true
        }
    }

    /** The heart of the POI sheet opened in the tab (the mini player's sheet has one too). */
    private fun heart(main: MainActivity): View? =
        main.findViewById<View>(R.id.nav_host_fragment).findViewById(R.id.container_action_heart)

    /** The POI sheet's heart: a like, or an unlike for a station already liked. */
    private fun tapHeart(main: MainActivity, number: Int) {
        open(main, number)
        heart(main)!!.performClick()
        AppFixture.idle(500)
    }

    private fun favourites(main: MainActivity): List<String> =
        if (main.findViewById<View>(R.id.favourite_layout).isShown) texts(main.findViewById<RecyclerView>(R.id.favourite_recycle_view)) else emptyList()

    @Test
    fun likingTwoStationsListsBoth() {
        val main = fixture.startMain().get()
        tapHeart(main, 101)
        tapHeart(main, 202)

        tab(main, R.id.tab_profile)
        idleUntil { favourites(main).size == 2 }
        assertEquals(listOf("Harbour at Dawn", "Lady with a Shell"), favourites(main))
    }

    @Test
    fun openingAStationAddsItToHistoryWhichOpensItsDetails() {
        val main = fixture.startMain().get()
        open(main, 101)
        open(main, 101)

        tab(main, R.id.tab_profile)
        val history = main.findViewById<RecyclerView>(R.id.history_recycle_view)
        idleUntil { history.isShown && history.childCount > 0 }
        assertEquals(listOf(101), (history.adapter as HistoryAdapter).items.map { it.id })
        assertTrue(main.findViewById<View>(R.id.history_layout).isShown)
        history.getChildAt(0).performClick()
        val text = "The painter watched the harbour every morning for a year before painting the lighthouse at dawn."
        idleUntil { elapse(50); viewWithText(main.window.decorView, text) != null }
        assertNotNull(viewWithText(main.window.decorView, text))
    }

    @Test
    fun aFavouritePlaysAndUnlikingTakesItOffTheList() {
        val main = fixture.startMain().get()
        tapHeart(main, 101)
        tapHeart(main, 202)
        tab(main, R.id.tab_profile)
        idleUntil { favourites(main).size == 2 }
        var row: View = viewWithText(main.window.decorView, "Lady with a Shell")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.play_pause_layout).performClick()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        idleUntil { player.isPlaying }
        assertEquals(202, player.playbackStation?.id)

        tapHeart(main, 101)
        tab(main, R.id.tab_profile)
        idleUntil { favourites(main).size == 1 }
        assertEquals(listOf("Lady with a Shell"), favourites(main))
    }

    @Test
    fun theFavouritesGoOutAsPostcardsThroughTheFileProvider() {
        val main = fixture.startMain().get()
        tapHeart(main, 101)
        tapHeart(main, 202)
        tab(main, R.id.tab_profile)
        idleUntil { favourites(main).size == 2 }
        main.findViewById<View>(R.id.send_favourites).performClick()
        var chooser: Intent? = null
        idleUntil { chooser = shadowOf(main).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)

        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        val postcards = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(2, postcards.size)
        for (postcard in postcards) {
            assertEquals(SharePoiUtils.FILEPROVIDER_AUTHORITY, postcard.authority)
            assertEquals("stitched_images", postcard.pathSegments.first())
            val file = File(SDCardUtils.getSDCardProjectFilePath(), "stitchedImages/" + postcard.lastPathSegment)
            assertTrue(file.length() > 0)
        }
    }
}
