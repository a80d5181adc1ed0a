package com.zallanex.ladguide2.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.finishVideos
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.AppFixture.Companion.elapse
import com.zallanex.ladguide2.AppFixture.Companion.viewWithText
import com.zallanex.ladguide2.LauncherActivity
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val fixture = AppFixture()

    init {
        fixture.downloadContent()
    }

    @After
    fun stop() = fixture.close()

    /** Profile, then its settings icon. */
    private fun openSettings(main: MainActivity) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_profile
        elapse(500)
        main.findViewById<View>(R.id.imageview_profile_settings).performClick()
        elapse(1000)
    }

    /** The activity [from] started last, built and shown as the device would. */
    private inline fun <reified T : android.app.Activity> next(from: android.app.Activity): T {
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Station 101's POI sheet through the keypad: its title. */
    private fun titleOf101(main: MainActivity): String {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_keypad
        elapse(500)
        for (key in listOf(R.id.numpad1, R.id.numpad0, R.id.numpad1)) {
            main.findViewById<View>(key).performClick()
            AppFixture.idle(200)
        }
        main.findViewById<View>(R.id.numpadOK).performClick()
        idleUntil { main.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        return main.findViewById<TextView>(R.id.title).text.toString()
    }

    @Test
    fun switchingTheLanguageShowsTheOtherLanguagesTitlesAfterTheRestart() {
        val main = fixture.startMain().get()
        openSettings(main)
        main.findViewById<View>(R.id.container_dropdown).performClick()
        elapse(500)
        (viewWithText(main.window.decorView, "Deutsch")!!.parent as View).performClick()
        elapse(500)

        val launcher = next<LauncherActivity>(main)
        assertTrue(main.isFinishing)
        idleUntil(30_000) {
            finishVideos(launcher.window.decorView)
            shadowOf(launcher).peekNextStartedActivity() != null
        }
        val restarted = next<MainActivity>(launcher)
        elapse(1000)
        assertEquals("Hafen im Morgengrauen", titleOf101(restarted))
    }

    @Test
    fun theFontSizeIsAppliedAndKept() {
        val main = fixture.startMain().get()
        openSettings(main)
        main.findViewById<View>(R.id.ll_large).performClick()
        elapse(1000)
        assertEquals(LARGE, main.resources.configuration.fontScale)
        assertNotNull("L is marked", main.findViewById<View>(R.id.ll_large).background)
        assertNull(main.findViewById<View>(R.id.ll_small).background)

        // The next start of the app, on a device at its own font scale
        main.finish()
        RuntimeEnvironment.setFontScale(1.0f)
        val again = fixture.startMain().get()
        assertEquals(LARGE, again.resources.configuration.fontScale)
        openSettings(again)
        assertNotNull("L is still marked", again.findViewById<View>(R.id.ll_large).background)
    }

    @Test
    fun aDarkAppearanceRestartsDarkAndAutoFollowsTheSystem() {
        // A new process: AppCompat knows no activities of earlier tests in this JVM (it would
        // recreate them for the new night mode).
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }
        val first = fixture.startMain()
        val main = first.get()
        openSettings(main)
        main.findViewById<View>(R.id.textDark).performClick()
        elapse(500)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        next<LauncherActivity>(main)
        // The restart ends the task's activities.
        first.destroy()

        val again = fixture.startMain().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        openSettings(again)
        again.findViewById<View>(R.id.textAuto).performClick()
        elapse(500)
        // the system's own automatic night mode, which the app follows
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
