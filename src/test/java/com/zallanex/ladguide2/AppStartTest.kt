package com.zallanex.ladguide2

import android.view.View
import com.zallanex.ladguide2.AppFixture.Companion.finishVideos
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program's start as a new user meets it: LauncherActivity against the content server, through
 * the first start to MainActivity's home tab. It prints what each screen shows; the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val fixture = AppFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun firstStartReachesTheHomeTab() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idleUntil(30_000) {
            finishVideos(launcher.window.decorView)
            launcher.findViewById<View>(R.id.button_intro_skip)?.isShown == true
        }
        println("SCREEN (launcher): " + texts(launcher.window.decorView))
        launcher.findViewById<View>(R.id.button_intro_skip).performClick()
        idleUntil { shadowOf(launcher).peekNextStartedActivity() != null }
        val started = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        idleUntil(3_000)
        val home = texts(main.window.decorView)
        println("SCREEN (main): $home")
        assertTrue(home.containsAll(listOf("Scan", "Map", "Home", "Keypad", "Profile")))
    }
}
