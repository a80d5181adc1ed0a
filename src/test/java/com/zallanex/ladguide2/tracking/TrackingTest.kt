package com.zallanex.ladguide2.tracking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.matomo.sdk.TrackMe
import org.matomo.sdk.Tracker
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's tracking manager hands each screen and event its callers name to the Matomo tracker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
class TrackingTest {
    private val fixture = AppFixture()

    @After
    fun stop() = fixture.close()

    /** The Matomo tracker that the app's own ITrackingManager (a Koin single) was built with. */
    private fun hits(): List<TrackMe> {
        val manager = GlobalContext.get().get<ITrackingManager>()
        val field = MatomoTrackingManager::class.java.getDeclaredField("tracker").apply { isAccessible = true }
        return (field.get(manager) as Tracker).trackedHits
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun openingAScreenTracksItsName() {
        fixture.downloadContent()
        val main = fixture.startMain().get()
        assertTrue(hits().any { it.get("url") == "https://com.zallanex.ladguide2/Home" })

        var tile: View? = find(main.findViewById(R.id.home_recycle_view), "Website")
        while (!tile!!.hasOnClickListeners()) tile = tile.parent as View
        tile.performClick()
        idleUntil { hits().any { it.get("url")?.endsWith("/WebView") == true } }
        val event = hits().single { it.get("e_c") == "Hometiles Selections" }
        assertEquals(listOf("Explore", "Website"), listOf(event.get("e_a"), event.get("e_n")))
        val web = hits().last { it.get("url")?.endsWith("/WebView") == true }
        assertEquals("https://www.museum.example", web.get("action_name"))
    }
}
