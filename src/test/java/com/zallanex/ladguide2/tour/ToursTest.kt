package com.zallanex.ladguide2.tour

import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Tours and galleries, reached from the home tab's tour-overview and explore actions.
 * The screen is tall enough to show every section and station at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ToursTest {
    private val fixture = AppFixture()
    private lateinit var main: MainActivity
    private lateinit var nav: NavController
    private val tourStatus: TourStatusService get() = GlobalContext.get().get()
    private val player: SharedMediaPlayer get() = GlobalContext.get().get()

    @After
    fun stop() = fixture.close()

    private fun openFromHome(action: androidx.navigation.NavDirections) {
        fixture.downloadContent()
        main = fixture.startMain().get()
        nav = main.findNavController(R.id.nav_host_fragment)
        nav.navigate(action)
        idleUntil(2_000)
    }

    /** Section title to the titles of its tours, in the order shown. */
    private fun sections(): Map<String, List<String>> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerview_tour_overview_thumbnails)
        return (0 until list.childCount).map { list.getChildAt(it) }.associate { section ->
            val tours = section.findViewById<RecyclerView>(R.id.tours_section_recycle_view)
            section.findViewById<TextView>(R.id.tours_section_title).text.toString() to
                (0 until tours.childCount).map { tours.getChildAt(it).findViewById<TextView>(R.id.tourtitle).text.toString() }
        }
    }

    private fun stationList() = texts(main.findViewById(R.id.recyclerview_tour_thumbnails))

    @Test
    fun overviewListsTheSampleToursInTheirSections() {
        openFromHome(HomeFragmentDirections.actionHomeFragmentToTourOverviewFragment())

        val sections = sections()
        // About the Museum (type 1) is shown with the outdoor tours; there is no collection tour.
        assertEquals(listOf("Temporary exhibitions", "Outdoor", "Audio tours"), sections.keys.toList())
        assertEquals(listOf("Faces of the Sea"), sections["Temporary exhibitions"])
        assertEquals(listOf("About the Museum"), sections["Outdoor"])
        assertEquals(listOf("Highlights Tour"), sections["Audio tours"])
    }

    @Test
    fun openingATourListsItsStationsInOrderAndStartingItMakesItTheActiveTour() {
        openFromHome(HomeFragmentDirections.actionHomeFragmentToTourOverviewFragment())

        // The Highlights Tour has an introduction station: its slider comes first.
        clickText(main.window.decorView, "Highlights Tour")
        idleUntil(2_000)
        assertEquals(R.id.tourSliderFragment, nav.currentDestination?.id)
        assertTrue(texts(main.window.decorView).contains("Three rooms, three stories."))
        assertNull(tourStatus.activeTourID.value)

        clickText(main.window.decorView, "Start your visit")
        idleUntil(2_000)
        assertEquals(R.id.tourFragment, nav.currentDestination?.id)
        assertEquals("Highlights Tour", main.findViewById<TextView>(R.id.text_tour_title).text.toString())
        // Each gallery heads its stations of the tour.
        assertEquals(
            listOf("Harbour Gallery", "Harbour at Dawn", "Storm over the Dunes", "Portrait Gallery", "Lady with a Shell"),
            stationList()
        )
        assertEquals(1, tourStatus.activeTourID.value)
        // The neighbours are the tour's stations in tour order; the ends have none.
        assertEquals(202, tourStatus.getNextNeighborID(101))
        assertEquals(101, tourStatus.getPreviousNeighborID(202))
        assertEquals(-1, tourStatus.getPreviousNeighborID(10))
        assertEquals(-1, tourStatus.getNextNeighborID(103))
    }

    @Test
    fun endingATourBegunFromItsSliderLeavesTheSlider() {
        openFromHome(HomeFragmentDirections.actionHomeFragmentToTourSliderFragment("1"))
        // the slider hides the bottom navigation
        assertFalse(main.findViewById<View>(R.id.bottom_navigation).isShown)
        clickText(main.window.decorView, "Start your visit")
        idleUntil(2_000)
        assertEquals(R.id.tourFragment, nav.currentDestination?.id)

        main.onBackPressedDispatcher.onBackPressed()
        idleUntil(500)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "End tour")
        idleUntil(1_000)
        assertNull(tourStatus.activeTourID.value)
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        assertFalse(texts(main.window.decorView).contains("Three rooms, three stories."))
    }

    @Test
    fun aStationsPlayButtonPlaysTheTourAndTheStopTourDialogReturnsOrEndsIt() {
        fixture.audioDevice()
        openFromHome(HomeFragmentDirections.actionHomeFragmentToTourOverviewFragment())
        // An exhibition in a native language with several stations opens without slider or warning.
        clickText(main.window.decorView, "Faces of the Sea")
        idleUntil(2_000)
        assertEquals(R.id.tourFragment, nav.currentDestination?.id)
        assertEquals(listOf("Portrait Gallery", "Portrait of a Captain", "Lady with a Shell", "Two Captains"), stationList())
        assertEquals(2, tourStatus.activeTourID.value)

        // Play on a station plays the tour's stations that have audio, from that one on.
        val row = main.findViewById<RecyclerView>(R.id.recyclerview_tour_thumbnails).getChildAt(2)
        assertEquals("Lady with a Shell", row.findViewById<TextView>(R.id.text_title_station_item).text.toString())
        row.findViewById<View>(R.id.play_pause_layout).performClick()
        idleUntil { player.playbackStation?.id == 202 }
        assertEquals(listOf(202), player.playlistStations?.map { it.id })
        assertEquals(202, player.playbackStation?.id)
        assertTrue(main.isMiniPlayerShow)

        main.onBackPressedDispatcher.onBackPressed()
        idleUntil(500)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Return to the tour")
        idleUntil(500)
        assertEquals(R.id.tourFragment, nav.currentDestination?.id)
        assertEquals(2, tourStatus.activeTourID.value)

        main.onBackPressedDispatcher.onBackPressed()
        idleUntil(500)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "End tour")
        elapse(100)
        idleUntil { player.playbackStation == null && !main.isMiniPlayerShow }
        assertNull(tourStatus.activeTourID.value)
        assertEquals(R.id.tourOverviewFragment, nav.currentDestination?.id)
        // Ending the tour stops its audio and hides the mini player.
        assertFalse(main.isMiniPlayerShow)
        assertNull(player.playbackStation)
    }

    @Test
    fun galleriesListParentsWithTheirChildren() {
        openFromHome(HomeFragmentDirections.actionHomeFragmentToExploreGalleriesFragment())

        assertEquals(
            listOf(
                "Harbour Gallery", "Harbour at Dawn", "The Fisherman", "Storm over the Dunes",
                "Portrait Gallery", "Portrait of a Captain", "Lady with a Shell", "Two Captains"
            ),
            texts(main.findViewById(R.id.recyclerview_explore_galleries_pois))
        )

        clickText(main.window.decorView, "The Fisherman")
        elapse(100)
        idleUntil(2_000)
        assertEquals(R.id.stationDetailsFragment, nav.currentDestination?.id)
        assertEquals("The Fisherman", main.findViewById<TextView>(R.id.station_title).text.toString())
    }
}
