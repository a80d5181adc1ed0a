package com.zallanex.ladguide2.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.MainApplication
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A tall screen, so the whole home list is laid out at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
class HomeTest {
    private val fixture = AppFixture()
    private lateinit var main: MainActivity

    @After
    fun stop() = fixture.close()

    private fun nav() = (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the home tile that shows [text]: the nearest view holding a click listener. */
    private fun tap(text: String) {
        var v: View? = find(main.findViewById(R.id.home_recycle_view), text)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    private fun startHome() {
        fixture.downloadContent()
        main = fixture.startMain().get()
    }

    @Test
    fun homeShowsTheSampleSectionsAndTiles() {
        startHome()
        val home = texts(main.findViewById(R.id.home_recycle_view))
        println("SCREEN (home): $home")
        assertTrue(home.toString(), home.containsAll(listOf("Welcome", "Highlights Tour", "Discover", "Harbour at Dawn",
            "Lady with a Shell", "Explore", "Keypad", "Website", "Exhibitions", "Faces of the Sea", "Collection",
            "Our collection", "Shop", "Museum shop", "Visit us online")))
        // the footer's links once: the list's footer item, not also the fragment's own hidden copy
        assertEquals(1, texts(main.window.decorView).count { it == "Visit us online" })
    }

    @Test
    fun aStationTileOpensThatStationsDetails() {
        startHome()
        tap("Harbour at Dawn")
        idleUntil { nav().currentDestination?.id == R.id.stationDetailsFragment }
        assertEquals(R.id.stationDetailsFragment, nav().currentDestination?.id)
        assertEquals(101, nav().currentBackStackEntry?.arguments?.getInt("station_id"))
    }

    @Test
    fun aLargeStationTileWhoseStationIsNotFoundStaysOnHome() {
        fixture.downloadContent()
        val data = MainApplication.newHomeScreenData!!
        MainApplication.newHomeScreenData = data.copy(hometilesSection = data.hometilesSection.map { section ->
            section.copy(hometileElements = section.hometileElements?.map {
                if (it.title.containsValue("Highlights Tour")) it.copy(type = "station", reference = "999") else it
            })
        })
        main = fixture.startMain().get()
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            tap("Highlights Tour")
            idleUntil(1_000)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(R.id.homeFragment, nav().currentDestination?.id)
    }

    @Test
    fun aUrlTileOpensTheWebViewOnItsUrl() {
        startHome()
        tap("Website")
        idleUntil { nav().currentDestination?.id == R.id.webViewFragment }
        assertEquals(R.id.webViewFragment, nav().currentDestination?.id)
        assertEquals("https://www.museum.example", nav().currentBackStackEntry?.arguments?.getString("url"))
        assertEquals("https://www.museum.example", shadowOf(main.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("Website", main.findViewById<TextView>(R.id.textview_web_title).text.toString())
    }

    @Test
    fun aUrlTileForTheDefaultBrowserHandsItsUrlOver() {
        startHome()
        tap("Museum shop")
        val viewed = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewed.action)
        assertEquals(Uri.parse("https://shop.museum.example"), viewed.data)
        assertEquals(R.id.homeFragment, nav().currentDestination?.id)
    }

    @Test
    fun anExhibitionTourWarnsFirstWhenItsTextsAreNotInTheChosenLanguage() {
        startHome()
        Util.writeToSharedPreferenes(main, Util.Companion.PreferenceKey.PREFERRED_LANGUAGE, "de")
        GlobalContext.get().get<SettingsManager>().languageLifeData.value = "de"
        tap("Faces of the Sea")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(R.id.homeFragment, nav().currentDestination?.id)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { nav().currentDestination?.id == R.id.tourFragment }
        assertEquals("2", nav().currentBackStackEntry?.arguments?.getString("tourId"))
    }

    @Test
    fun eachTileKindOpensItsScreen() {
        startHome()
        val screens = listOf(
            "Keypad" to R.id.fragmentKeypad, "Map" to R.id.mapFragment, "My visit" to R.id.fragmentProfile,
            "Galleries" to R.id.exploreGalleriesFragment, "All tours" to R.id.tourOverviewFragment,
            "Our collection" to R.id.tourOverviewFragment,
            // tour 1 begins with an introduction station: its slider; tours 2 and 3 have more stations: the tour
            "Highlights Tour" to R.id.tourSliderFragment, "Faces of the Sea" to R.id.tourFragment,
            "About the Museum" to R.id.tourFragment)
        val tourIds = mapOf("Highlights Tour" to "1", "Faces of the Sea" to "2", "About the Museum" to "3")
        for ((tile, screen) in screens) {
            tap(tile)
            idleUntil { nav().currentDestination?.id == screen }
            assertEquals(tile, screen, nav().currentDestination?.id)
            assertEquals(tile, tourIds[tile], nav().currentBackStackEntry?.arguments?.getString("tourId"))
            nav().popBackStack(R.id.homeFragment, false)
            idleUntil(1_000)
        }
    }
}
