/*
 * Runs a foreground service that shows a media-style notification with previous, play/pause and
 * next buttons and passes each tap to a registered INotificationCallback. A client binds, takes
 * the instance from AudioPlayerBinder, calls setListener, then configureNotification(false) to
 * create the channel and enter the foreground. Each tap comes back as an intent to onStartCommand,
 * which dispatches it to the callback and calls configureNotification(true) to rebuild the buttons
 * under the same id. One builder, created in onCreate, is shared by every call, so settings from
 * the first call carry into later updates. kill leaves the foreground and stops the service.
 */
package com.zallanex.ladguide2.poi.shared_media_player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.google.android.exoplayer2.util.Log
import com.zallanex.ladguide2.LauncherActivity
import com.zallanex.ladguide2.R

class AudioPlayerService : Service() {
    private lateinit var notificationManager: NotificationManager
    private lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * The same id is used by startForeground, notify and cancel, so an update replaces the
     * foreground notification instead of adding a second one.
     */
    private val notificationId = 4097
    /**
     * Null until setListener; while null, taps do nothing, the text falls back to the default and
     * the next and previous buttons are left out.
     */
    private var notificationCallback: INotificationCallback? = null

    private val CHANNEL_ID = "audio_channel"
    /**
     * These strings serve both as the intent actions matched in onStartCommand and as the visible
     * titles of the notification actions.
     */
    private val Play_Pause = "PlayPause"
    private val Play_Next = "PlayNext"
    private val Play_Previous = "PlayPrevious"


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // A sticky restart delivers a null intent and other starts may carry other actions;
            // neither rebuilds the notification.
            if (it.action != null && (it.action == Play_Next || it.action == Play_Pause || it.action == Play_Previous)) {
                when (it.action) {
                    Play_Previous -> {
                        notificationCallback?.playPreviousTrack()
                    }
                    Play_Pause -> {
                        notificationCallback?.pauseOrResumeAudio()
                    }
                    Play_Next -> {
                        notificationCallback?.playNextTrack()
                    }
                }
                // Rebuilt after dispatch so the play/pause icon and the presence of next/previous
                // reflect the callback's state.
                configureNotification(true)
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, with a null intent
        // that the block above skips.
        return START_STICKY
    }


    override fun onCreate() {
        super.onCreate()
        // The small icon, style and content intent are set only in the non-updating branch, so
        // updates rely on this builder having passed through configureNotification(false) first.
        notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onBind(p0: Intent?): IBinder {
        return AudioPlayerBinder()
    }

    /**
     * Returns the service object itself, so callers use it directly within the same process.
     */
    inner class AudioPlayerBinder : Binder() {
        fun getService(): AudioPlayerService {
            return this@AudioPlayerService
        }
    }

    private fun killService() {
        Log.i("AUDIO_SERVICE:", "killService")
        stopForeGround()
        stopSelf()
    }

    fun stopForeGround() {
        Log.i("AUDIO_SERVICE:", "stopService")
        // Both branches leave the foreground state and remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION") stopForeground(true)
        }
    }

    fun configureNotification(isUpdating: Boolean) {
        val content = notificationCallback?.stationName ?: "Running in background"
        // Comparing with true turns a missing callback into false, which hides the button.
        val hasNext = notificationCallback?.hasNextToPlay() == true
        val hasPrevious = notificationCallback?.hasPreviousToPlay() == true

        val pauseServiceIntent = Intent(this, AudioPlayerService::class.java)
        pauseServiceIntent.action = Play_Pause
        // All three PendingIntents use request code 0 but have different actions, so the system
        // treats them as distinct and each keeps its own action.
        val pauseServicePendingIntent =
            PendingIntent.getService(
                this,
                0,
                pauseServiceIntent,
                PendingIntent.FLAG_MUTABLE
            )
        val pausePlayClick =
            NotificationCompat.Action(getPlayPauseIcon(), Play_Pause, pauseServicePendingIntent)

        val nextServiceIntent = Intent(this, AudioPlayerService::class.java)
        nextServiceIntent.action = Play_Next
        val nextServicePendingIntent =
            PendingIntent.getService(
                this,
                0,
                nextServiceIntent,
                PendingIntent.FLAG_MUTABLE
            )
        // A null action passed to addAction is skipped, so with no next track the bar shows only
        // previous and play/pause.
        val nextPlayClick = if (hasNext)
            NotificationCompat.Action(
                R.drawable.ic_player_next,
                Play_Next,
                nextServicePendingIntent
            )
        else null

        val previousServiceIntent = Intent(this, AudioPlayerService::class.java)
        previousServiceIntent.action = Play_Previous
        val previousServicePendingIntent =
            PendingIntent.getService(
                this,
                0,
                previousServiceIntent,
                PendingIntent.FLAG_MUTABLE
            )
        val previousPlayClick = if (hasPrevious)
            NotificationCompat.Action(
                R.drawable.ic_player_previous,
                Play_Previous,
                previousServicePendingIntent
            )
        else null

        // Update path: only the text and actions change, and notify with the same id replaces the
        // shown notification.
        if (isUpdating) {
            notificationBuilder
                .setContentText(content)
                .clearActions()
                .addAction(previousPlayClick)
                .addAction(pausePlayClick)
                .addAction(nextPlayClick)
            val notification: Notification = notificationBuilder.build()
            notificationManager.notify(notificationId, notification)
        } else {
            // Channels exist from Android 8; creating one that already exists has no effect, so
            // repeated calls are harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        CHANNEL_ID,
                        "Audio Channel",
                        NotificationManager.IMPORTANCE_LOW
                    )
                notificationManager.createNotificationChannel(channel)
            }

            notificationBuilder
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_player_play)
                .setContentIntent(getAppIntent())
                .setStyle(MediaStyle())
                .clearActions()
                .addAction(previousPlayClick)
                .addAction(pausePlayClick)
                .addAction(nextPlayClick)
                .setOnlyAlertOnce(true)
            Log.i("AUDIO_SERVICE:", "startForeground")

            val notification: Notification = notificationBuilder.build()
            startForeground(notificationId, notification)
        }
    }

    fun cancelNotification() {
        // Removes the notification by the shared id.
        notificationManager.cancel(notificationId)
    }

    // region HELPER FUNCTIONS

    private fun getPlayPauseIcon(): Int {
        // Shows pause while playing and play otherwise, including when no callback is set.
        return if (notificationCallback?.isPlayingNow() == true) R.drawable.ic_player_pause else R.drawable.ic_player_play
    }

    private fun getAppIntent(): PendingIntent? {
        val intentApp = Intent(this, LauncherActivity::class.java)
        intentApp.addCategory(Intent.CATEGORY_LAUNCHER)
        intentApp.setAction(Intent.ACTION_MAIN)
        intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android 12 a mutability flag is required; this launch intent is immutable, unlike
        // the mutable action intents above.
        return PendingIntent.getActivity(this, 0, intentApp, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun kill() {
        killService()
    }

    fun setListener(listener: SharedMediaPlayer) {
        this.notificationCallback = listener
    }
}
