package com.zallanex.ladguide2.poi

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.NavHostFragment
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.viewWithText
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.home.HomeFragmentDirections
import com.zallanex.ladguide2.poi.miniplayer.MiniPlayerViewModel
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/** A tour played from its station list. A tall phone, so the list shows below the tour's header. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class TourPlaybackTest {
    private val fixture = AppFixture()
    private val notifications = RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        fixture.downloadContent().audioDevice(60_000)
    }

    @After
    fun stop() {
        // The auto-play switch is kept for the process's life.
        PoiFragment.isAutPlay = false
        fixture.close()
    }

    /** The Highlights Tour's screen, and the play button of its station [title]. */
    private fun playFromTheTour(main: MainActivity, title: String) {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(HomeFragmentDirections.actionHomeFragmentToTourFragment("1"))
        idleUntil { viewWithText(main.window.decorView, title) != null }
        var row: View = viewWithText(main.window.decorView, title)!!
        while (row.id != R.id.tour_overview_item_container) row = row.parent as View
        row.findViewById<View>(R.id.play_pause_layout).performClick()
    }

    /** The media notification as it is shown now. */
    private fun notification(): Notification =
        shadowOf(notifications).getNotification(4097) ?: shadowOf(fixture.audioService).lastForegroundNotification

    /** A tap on the notification's button: the device hands its intent to the running service. */
    private fun tap(button: String) {
        val action = notification().actions.single { it.title == button }
        fixture.audioService.onStartCommand(shadowOf(action.actionIntent).savedIntent, 0, 1)
    }

    private fun buttons() = notification().actions.map { it.title.toString() }

    @Test
    fun theNotificationsNextMovesToTheToursNextStation() {
        val main = fixture.startMain().get()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        playFromTheTour(main, "Harbour at Dawn")
        idleUntil { player.isPlaying }
        assertEquals(listOf("PlayPause", "PlayNext"), buttons())

        tap("PlayNext")
        idleUntil { player.playbackStation?.id == 103 && player.isPlaying }
        val sheet = main.findViewById<View>(R.id.mini_player_container)
        idleUntil { sheet.findViewById<TextView>(R.id.title).text.toString() == "Storm over the Dunes" }
        assertEquals("Storm over the Dunes", sheet.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun previousReturnsInTheTourAndPlayPauseToggles() {
        val main = fixture.startMain().get()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        playFromTheTour(main, "Harbour at Dawn")
        idleUntil { player.isPlaying }
        tap("PlayNext")
        idleUntil { player.playbackStation?.id == 103 && player.isPlaying }
        assertEquals(listOf("PlayPrevious", "PlayPause", "PlayNext"), buttons())

        tap("PlayPrevious")
        idleUntil { player.playbackStation?.id == 101 && player.isPlaying }
        assertEquals(listOf("PlayPause", "PlayNext"), buttons())
        tap("PlayNext")
        idleUntil { player.playbackStation?.id == 103 && player.isPlaying }
        assertEquals(103, player.playbackStation?.id)

        tap("PlayPause")
        idleUntil { !player.isPlaying }
        assertFalse(player.isPlaying)
        tap("PlayPause")
        idleUntil { player.isPlaying }
        assertTrue(player.isPlaying)
    }

    @Test
    fun theSheetsForwardPlaysTheNextStationAndTenSecondsSkipWithinTheAudio() {
        val main = fixture.startMain().get()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        playFromTheTour(main, "Harbour at Dawn")
        idleUntil { player.isPlaying }
        val sheet = main.findViewById<View>(R.id.mini_player_container)

        // The audio plays on in the device's time, which each drawn frame moves on (15 ms): what the
        // skips moved is the position less the time played since.
        val start = player.currentPosition
        val startTime = SystemClock.uptimeMillis()
        fun skipped() = player.currentPosition - start - (SystemClock.uptimeMillis() - startTime).toInt()
        sheet.findViewById<View>(R.id.ten_sec_next_layout).performClick()
        AppFixture.idle()
        assertTrue(skipped() in 9_500..10_000)
        sheet.findViewById<View>(R.id.ten_sec_previous_layout).performClick()
        AppFixture.idle()
        assertTrue(skipped() in -500..0)

        sheet.findViewById<View>(R.id.image_media_controls_poi_forwards).performClick()
        idleUntil { player.playbackStation?.id == 103 && player.isPlaying }
        idleUntil { sheet.findViewById<TextView>(R.id.title).text.toString() == "Storm over the Dunes" }
        assertEquals("Storm over the Dunes", sheet.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun withAutoPlayTheEndOfAStationPlaysTheNext() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 0) }
        val main = fixture.startMain().get()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        playFromTheTour(main, "Harbour at Dawn")
        idleUntil { player.isPlaying }
        main.findViewById<View>(R.id.mini_player_container).findViewById<View>(R.id.auto_play_switch).performClick()

        AppFixture.elapse(2_500)
        idleUntil { player.playbackStation?.id == 103 && player.isPlaying }
        assertEquals(103, player.playbackStation?.id)
        assertTrue(player.isPlaying)
    }

    @Test
    fun aClearedMiniPlayerNoLongerListensToTheSharedPlayer() {
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        val listeners = SharedMediaPlayer::class.java.getDeclaredField("updateListeners").apply { isAccessible = true }
        fun miniPlayers() = (listeners.get(player) as List<*>).count { it is MiniPlayerViewModel }
        // the mini player fragment's store, as its by viewModel() fills it
        val store = ViewModelStore()
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = GlobalContext.get().get<MiniPlayerViewModel>() as T
        })[MiniPlayerViewModel::class.java]
        assertEquals(1, miniPlayers())

        store.clear()

        assertEquals(0, miniPlayers())
    }
}
