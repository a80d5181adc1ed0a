package com.zallanex.ladguide2.services

import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessagingService
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.MessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message or a start intent of type URL opens its URL. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    private val fixture = AppFixture()
    private val url = "https://www.museum.example/en/exhibitions"

    @After
    fun stop() = fixture.close()

    private fun nextViewedUri(): Uri? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?.takeIf { it.action == Intent.ACTION_VIEW }?.data

    @Test
    fun aPushWithAUrlOpensIt() {
        fixture.startMain()
        val plain = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("title", "Summer Night Concert")
        Robolectric.buildService(MessagingService::class.java, plain).create().startCommand(0, 1)
        assertNull(nextViewedUri())

        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("type", "URL").putExtra("URL", url).putExtra("google.message_id", "1")
        Robolectric.buildService(MessagingService::class.java, push).create().startCommand(0, 1)
        assertEquals(Uri.parse(url), nextViewedUri())
    }

    @Test
    fun mainActivitysIntentExtrasOfTypeUrlOpenIt() {
        val start = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("type", "URL").putExtra("URL", url)
        Robolectric.buildActivity(MainActivity::class.java, start).setup()
        assertEquals(Uri.parse(url), nextViewedUri())
    }
}
