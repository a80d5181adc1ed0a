package com.zallanex.ladguide2.map

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.map.mvi.Change
import com.zallanex.ladguide2.services.LocationService
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.cyvadex.ios.common.os.android.ActivityHolder
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The map tab over the sample museum: station markers where the building plan puts them, the
 * active tour's stations only, a marker tap opening the station, the visitor's own position.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val fixture = AppFixture().downloadContent()
    private val controller = fixture.startMain()
    private val main = controller.get()

    @After
    fun stop() {
        controller.pause().stop().destroy()
        fixture.close()
    }

    private fun navHost() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun mapFragment() = navHost().childFragmentManager.fragments.firstOrNull() as? MapFragment

    /** Opens the map tab and waits until the station markers are on the map. */
    private fun openMap(): MapboxMap {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_map
        idleUntil { mapFragment()?.view?.findViewById<RecyclerView>(R.id.recyclerview_map_stations)?.adapter != null }
        var map: MapboxMap? = null
        mapFragment()!!.requireView().findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        idleUntil { map != null }
        return map!!
    }

    private fun symbols(map: MapboxMap): List<Symbol> = map.symbolManagers.flatMap { manager ->
        (0 until manager.annotations.size()).map { manager.annotations.valueAt(it) }
    }

    private fun symbols(map: MapboxMap, icon: String?): List<Symbol> = symbols(map).filter { it.iconImage == icon }

    /** Where the building plan (8358 x 8358 on the CMS map) puts a map position, by its corners. */
    private fun planPosition(x: Int, y: Int) = LatLng(
        24.536660 + (24.530840 - 24.536660) * y / 8358,
        54.395640 + (54.402040 - 54.395640) * x / 8358)

    private fun assertAt(expected: LatLng, actual: LatLng) {
        assertEquals(expected.latitude, actual.latitude, 1e-9)
        assertEquals(expected.longitude, actual.longitude, 1e-9)
    }

    @Test
    fun stationMarkersSitAtTheirPlanPositions() {
        val map = openMap()
        val markers = symbols(map, "stationBackground.png").associateBy { it.textField }
        assertEquals(setOf("101", "102", "103", "201", "202"), markers.keys)
        assertAt(planPosition(120, 340), markers.getValue("101").latLng)
        assertAt(planPosition(520, 320), markers.getValue("202").latLng)
        // the galleries' names and the facilities' icons from the feature points
        assertEquals(setOf("Harbour Gallery", "Portrait Gallery"), symbols(map, null).map { it.textField }.toSet())
        assertEquals(1, symbols(map, "cloakroom.png").size)
    }

    @Test
    fun theActiveTourShowsOnlyItsStations() {
        GlobalContext.get().get<TourStatusService>().activeTourID.value = 1
        val map = openMap()
        assertEquals(setOf("101", "202", "103"), symbols(map, "stationBackground.png").map { it.textField }.toSet())
    }

    @Test
    fun aListTapFocusesTheStationAndATapOnItsMarkerOpensIt() {
        val map = openMap()
        val list = mapFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerview_map_stations)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil(500)
        assertAt(planPosition(120, 340), map.cameraPosition.target)

        map.click(planPosition(120, 340))
        idleUntil { navHost().childFragmentManager.fragments.firstOrNull() is StationDetailsFragment && texts(navHost().requireView()).contains("Harbour at Dawn") }
        assertTrue(texts(navHost().requireView()).contains("Harbour at Dawn"))
    }

    @Test
    fun aPositionGivenToTheMapIsDrawnAtItsPlanPointAndMovesWithTheNext() {
        val map = openMap()
        val viewModel = MapFragment::class.java.getDeclaredMethod("getViewModel")
            .apply { isAccessible = true }.invoke(mapFragment()) as MapViewModel
        viewModel.dispatch(Change.ShowLocation(null, null, 10f, 10f))
        idleUntil(500)
        // the middle of the building (314 m x 310 m) is the middle of the plan
        viewModel.dispatch(Change.ShowLocation(null, null, 157f, 155f))
        idleUntil(500)
        val pin = symbols(map, "ic_pin_map.png").single()
        assertAt(LatLng((24.536660 + 24.530840) / 2, (54.395640 + 54.402040) / 2), pin.latLng)
    }

    @Test
    fun withTheLocatorRefusingTheMapStartsTrackingButDrawsNoPosition() {
        val map = openMap()
        idleUntil(1_000)
        // opening the map set the locator up with this activity; without a licence it never succeeds
        assertSame(main, ActivityHolder.getCurrentActivity())
        assertFalse(GlobalContext.get().get<LocationService>().isIntialized)
        assertTrue(symbols(map, "ic_pin_map.png").isEmpty())
        assertEquals(5, symbols(map, "stationBackground.png").size)
    }
}
