package com.zallanex.ladguide2

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.FileProvider
import android.content.ComponentName
import com.zallanex.ladguide2.poi.shared_media_player.AudioPlayerService
import com.torrivio.ngcontentmanager.NGContentManager
import com.zallanex.ladguide2.imageRecoginition.CamerScannerViewModel
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.ClassifierServer
import stubs.server.ContentServer
import java.util.concurrent.TimeUnit

/**
 * The sample museum for app tests: the content server and the image classifier on 127.0.0.1, the
 * content manager and the scanner pointed at them, and the main looper driven as the device would
 * drive it.
 */
class AppFixture : AutoCloseable {
    val server: ContentServer = ContentServer.start(0)
    val classifier: ClassifierServer = ClassifierServer.start(0)

    init {
        System.setProperty(NGContentManager.SERVER_PROPERTY, server.address)
        System.setProperty(CamerScannerViewModel.CLASSIFIER_SERVER_PROPERTY, classifier.address)
        // As in a new process, FileProvider knows no folders yet (earlier tests' are gone).
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        // A device creates the manifest's content providers as the process starts, Robolectric only
        // on first use: Picasso's gives Picasso.get() its context.
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            app.contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
    }

    /** The app's own content manager (Koin's single). */
    val contentManager: NGContentManager get() = GlobalContext.get().get()

    /** What the preloader and download screens leave behind: the database, the files, the home tiles. */
    fun downloadContent(): AppFixture {
        await(contentManager.downloadDatabaseAndFiles(false, false).lastOrError())
        MainApplication.newHomeScreenData = await(contentManager.fetchNewHomeScreenData("production"))
        return this
    }

    /** The player's service (its media notification), once [audioDevice] made it. */
    lateinit var audioService: AudioPlayerService

    /** The device's part of playing audio: every media file plays for [ms] and the player service binds. */
    fun audioDevice(ms: Int = 400): AppFixture {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(ms, 0) }
        val app = RuntimeEnvironment.getApplication()
        audioService = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioPlayerService::class.java), audioService.onBind(null))
        return this
    }

    fun startMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    override fun close() {
        server.close()
        classifier.close()
        System.clearProperty(NGContentManager.SERVER_PROPERTY)
        System.clearProperty(CamerScannerViewModel.CLASSIFIER_SERVER_PROPERTY)
    }

    companion object {
        fun <T : Any> await(single: Single<T>): T {
            val observer = single.subscribeOn(Schedulers.io()).test()
            val end = System.currentTimeMillis() + 30_000
            while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
            }
            observer.assertNoErrors()
            return observer.values()[0]
        }

        fun <T : Any> await(flowable: Flowable<T>): List<T> {
            val subscriber = flowable.subscribeOn(Schedulers.io()).test()
            val end = System.currentTimeMillis() + 30_000
            while (!subscriber.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
            }
            subscriber.assertNoErrors()
            return subscriber.values()
        }

        /** Runs the main looper until [done] holds (the app's work runs on background threads). */
        fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean = { false }) {
            val end = System.currentTimeMillis() + timeoutMs
            do {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(20)
            } while (System.currentTimeMillis() < end)
        }

        fun idle(ms: Long = 500) = idleUntil(ms)

        /** Lets [ms] of the device's time pass on the main looper, so delayed posts run. */
        fun elapse(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

        /** A VideoView's playback ends at once: Robolectric plays no media. */
        fun finishVideos(v: View) {
            if (v is VideoView && v.visibility == View.VISIBLE) shadowOf(v).onCompletionListener?.onCompletion(null)
            if (v is ViewGroup) for (i in 0 until v.childCount) finishVideos(v.getChildAt(i))
        }

        /** Taps the shown text [text] in this view tree (its nearest clickable view), as a person would. */
        fun clickText(root: View, text: String) {
            fun find(v: View): View? = when {
                v.visibility != View.VISIBLE -> null
                v is TextView && v.text.toString() == text -> v
                v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
                else -> null
            }
            var v = find(root) ?: throw AssertionError("\"$text\" is not shown")
            while (!v.hasOnClickListeners()) v = v.parent as? View ?: throw AssertionError("\"$text\" is not clickable")
            v.performClick()
        }

        /** The first shown TextView in this view tree whose text is [text]. */
        fun viewWithText(v: View, text: String): TextView? = when {
            !v.isShown -> null
            v is TextView -> v.takeIf { it.text.toString() == text }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { viewWithText(v.getChildAt(it), text) }
            else -> null
        }

        /** The texts a person sees in this view tree. */
        fun texts(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
