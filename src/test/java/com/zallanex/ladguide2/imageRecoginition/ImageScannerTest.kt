package com.zallanex.ladguide2.imageRecoginition

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The scan tab over the sample museum: the camera sees an image file, a press on the hold button
 * sends a frame to the classifier stand-in (AppFixture starts it), and the station it names opens
 * and plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTurningBitmap::class])
class ImageScannerTest {
    // Long enough that the drawn frames (each moves the device's clock on) don't end it while the test looks
    private val fixture = AppFixture().downloadContent().audioDevice(60_000)
    private val controller = fixture.startMain()
    private val main = controller.get()

    @After
    fun stop() {
        // the activity leaves and stops the player with it
        controller.pause().stop().destroy()
        System.clearProperty("camera.frame.file")
        fixture.close()
    }

    private fun cameraSees(image: String) {
        System.setProperty("camera.frame.file", "stubs/server/museum/content/images/$image")
    }

    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    private fun openScanner(): CameraFragment {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_around_me
        val scanner = { (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment?)
            ?.childFragmentManager?.fragments?.firstOrNull() as? CameraFragment }
        idleUntil { scanner()?.view != null }
        return scanner()!!
    }

    private fun dialogTexts(dialog: Dialog?) = dialog?.window?.decorView?.let { texts(it) }.orEmpty()

    /** Closes the hint the scanner shows first, and holds the button down. */
    private fun scan(scanner: CameraFragment) {
        idleUntil(1_000)
        ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.button3)?.performClick()
        val now = SystemClock.uptimeMillis()
        scanner.requireView().findViewById<View>(R.id.hold_button)
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    }

    @Test
    fun aSampleStationsImageIsRecognisedAndItsStationPlays() {
        grantCamera()
        cameraSees("station-101.jpg")
        val scanner = openScanner()
        scan(scanner)
        val title = scanner.requireView().findViewById<TextView>(R.id.station_title)
        idleUntil(20_000) { title.text.isNotEmpty() }
        assertEquals("Harbour at Dawn", title.text.toString())

        scanner.requireView().findViewById<View>(R.id.play_pause_layout).performClick()
        val player = GlobalContext.get().get<SharedMediaPlayer>()
        idleUntil { player.isPlaying && texts(scanner.requireActivity().findViewById(R.id.mini_player_container)).contains("Harbour at Dawn") }
        assertEquals(101, player.playbackStation?.id)
        assertTrue(player.isPlaying)
        assertTrue(texts(scanner.requireActivity().findViewById(R.id.mini_player_container)).contains("Harbour at Dawn"))
    }

    @Test
    fun anUnrelatedImageGivesNoMatch() {
        grantCamera()
        cameraSees("answer-a.jpg")
        val scanner = openScanner()
        scan(scanner)
        idleUntil(20_000) { dialogTexts(ShadowDialog.getLatestDialog()).contains("No artwork found") }
        assertEquals(listOf("No artwork found", "Try again from another angle or with more light.", "Try again"),
            dialogTexts(ShadowDialog.getLatestDialog()))
        assertEquals("", scanner.requireView().findViewById<TextView>(R.id.station_title).text.toString())
        // an answer, not a failed request (which would turn the scanner to the other classifier)
        assertEquals(CamerScannerViewModel.defaultIRURL, CamerScannerViewModel.IRURL)
    }

    @Test
    fun withoutANetworkTheScannerSaysSo() {
        grantCamera()
        cameraSees("station-101.jpg")
        val scanner = openScanner()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        scan(scanner)
        idleUntil { dialogTexts(ShadowDialog.getLatestDialog()).firstOrNull() == "No internet connection." }
        assertEquals("No internet connection.", dialogTexts(ShadowDialog.getLatestDialog()).first())
    }

    @Test
    fun theScannerAsksForTheCameraWhenItMayNotUseIt() {
        cameraSees("station-101.jpg")
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_around_me
        idleUntil { shadowOf(main).lastRequestedPermission != null }
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        // the visitor allows it: back to the scanner
        grantCamera()
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil(1_000)
        val navHost = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        assertEquals(R.id.cameraFragment, navHost.navController.currentDestination?.id)
    }
}
