package com.zallanex.ladguide2.services

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idle
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen asks for a review once five stations were visited in this session. */
@RunWith(RobolectricTestRunner::class)
class AppReviewTest {
    private val fixture = AppFixture()

    @After
    fun stop() = fixture.close()

    private fun visit(vararg stations: String) = Util.writeToSharedPreferences(
        RuntimeEnvironment.getApplication(), Util.Companion.PreferenceKey.VISITED_POIS, stations.toSet())

    @Test
    fun theReviewPromptComesWhenItsConditionIsMet() {
        val main = fixture.startMain()
        visit("101", "102", "103", "201")
        main.pause().resume()
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        visit("101", "102", "103", "201", "202")
        main.pause().resume()
        idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals(main.get().getString(R.string.PreDialog_Sub_headline),
            prompt.findViewById<TextView>(android.R.id.message)?.text.toString())

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.zallanex.ladguide.prod"), store.data)
    }
}
