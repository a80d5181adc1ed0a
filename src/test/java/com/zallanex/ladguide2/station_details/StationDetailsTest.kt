package com.zallanex.ladguide2.station_details

import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.clickText
import com.zallanex.ladguide2.AppFixture.Companion.elapse
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.home.HomeFragmentDirections
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Station details, full-screen images and video, opened as the app opens them:
 * MainActivity.navigateToStationDetails, a tour's station list, related content.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class StationDetailsTest {
    private val fixture = AppFixture()
    private lateinit var main: MainActivity
    private lateinit var nav: NavController

    @After
    fun stop() = fixture.close()

    private fun start() {
        fixture.downloadContent()
        main = fixture.startMain().get()
        nav = main.findNavController(R.id.nav_host_fragment)
    }

    private fun open(stationId: Int) {
        start()
        main.navigateToStationDetails(stationId)
        idleUntil(2_000)
        assertEquals(R.id.stationDetailsFragment, nav.currentDestination?.id)
    }

    private fun shown(id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aStationsDetailsShowItsTextsAndImages() {
        open(101)

        assertEquals("Harbour at Dawn", main.findViewById<TextView>(R.id.station_title).text.toString())
        val page = texts(main.findViewById(R.id.wrapper_included_item))
        assertTrue(page.toString(), page.contains("The painter watched the harbour every morning for a year before painting the lighthouse at dawn."))
        assertTrue(page.toString(), page.contains("The painter at work"))
        assertEquals(1, main.findViewById<ViewPager2>(R.id.viewpager_gallery_poi).adapter?.itemCount)
        // Not opened from a tour: no tour title. Harbour at Dawn has a game.
        assertFalse(shown(R.id.tour_title_layout))
        assertTrue(shown(R.id.learn_more))

        // Related content: the other works of its gallery; The Fisherman has no game.
        clickText(main.findViewById(R.id.related_content_rv), "The Fisherman")
        idleUntil(2_000)
        assertEquals("The Fisherman", main.findViewById<TextView>(R.id.station_title).text.toString())
        assertFalse(shown(R.id.learn_more))
    }

    @Test
    fun likingAStationAddsItToTheFavourites() {
        open(101)
        val favourites = GlobalContext.get().get<FavouritesServiceImpl>()
        assertFalse(favourites.isStationFavourited(101))

        main.findViewById<View>(R.id.image_actions_heart).performClick()
        idleUntil(500)
        assertTrue(favourites.isStationFavourited(101))

        main.findViewById<View>(R.id.image_actions_heart).performClick()
        idleUntil(500)
        assertFalse(favourites.isStationFavourited(101))
    }

    @Test
    fun anImageOpensFullScreenAtItsPosition() {
        // The Harbour Gallery shows the images of its three works.
        open(100)
        val gallery = main.findViewById<ViewPager2>(R.id.viewpager_gallery_poi)
        assertEquals(3, gallery.adapter?.itemCount)
        gallery.setCurrentItem(2, false)
        idleUntil(500)
        (gallery.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil(1_000)

        assertEquals(R.id.fullscreenImageFragment, nav.currentDestination?.id)
        val images = nav.currentBackStackEntry!!.arguments!!.getStringArray("imageUrls")!!
        assertArrayEquals(
            arrayOf("station-101.jpg", "station-102.jpg", "station-103.jpg"),
            images.map { it.substringAfterLast('/') }.toTypedArray()
        )
        elapse(300)
        val fullScreen = main.findViewById<ViewPager2>(R.id.viewpager_image_fullscreen)
        assertEquals(3, fullScreen.adapter?.itemCount)
        assertEquals(2, fullScreen.currentItem)
    }

    @Test
    fun aVideoOpensThePlayer() {
        open(101)
        main.findViewById<View>(R.id.image_thumbnail_layout_poi_video).performClick()
        idleUntil(1_000)

        assertEquals(R.id.VideoPlayerFragment, nav.currentDestination?.id)
        val args = nav.currentBackStackEntry!!.arguments!!
        assertTrue(args.getString("videoUrl")!!.endsWith("/video/station-101-en.mp4"))
        assertEquals("101", args.getString("stationId"))
        assertEquals("en", args.getString("langId"))
    }

    @Test
    fun inTheActiveTourNextOpensTheNextStationAndTheLastOneOffersToEndTheTour() {
        fixture.audioDevice()
        start()
        nav.navigate(HomeFragmentDirections.actionHomeFragmentToTourFragment("1"))
        idleUntil(2_000)
        clickText(main.findViewById(R.id.recyclerview_tour_thumbnails), "Harbour at Dawn")
        elapse(100)
        idleUntil(2_000)
        assertEquals("Highlights Tour", main.findViewById<TextView>(R.id.tourTitle).text.toString())

        main.findViewById<View>(R.id.station_details_play_pause).performClick()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        idleUntil { player.playbackStation?.id == 101 }
        assertEquals(101, player.playbackStation?.id)

        // The mini player's next: the page follows the player to the tour's next station.
        player.playNextTrack()
        idleUntil { main.findViewById<TextView>(R.id.station_title).text.toString() == "Storm over the Dunes" }
        assertEquals("Storm over the Dunes", main.findViewById<TextView>(R.id.station_title).text.toString())
        assertEquals(103, nav.currentBackStackEntry!!.arguments!!.getInt("station_id"))

        // Storm over the Dunes ends the tour: its audio's end offers to end the tour.
        shadowOf(player.get()).invokeCompletionListener()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "End tour")
        elapse(300)
        idleUntil { nav.currentDestination?.id == R.id.tourOverviewFragment }
        assertNull(GlobalContext.get().get<TourStatusService>().activeTourID.value)
        assertEquals(R.id.tourOverviewFragment, nav.currentDestination?.id)
    }
}
