/*
 * Asks the user, at most once per instance, whether to rate the app, and opens the store listing
 * if they agree. showAppReview is gated by shouldShowAppReview. That check needs a session age in
 * whole minutes at or above a threshold, at least a set number of visited points of interest read
 * from shared preferences, and no playback on the shared player. Each of the three dialog answers
 * is reported to the tracker before the dialog is dismissed.
 */
package com.zallanex.ladguide2.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util

class AppReviewService (private val context: Context, private val player: SharedMediaPlayer, private var tracker: ITrackingManager) {

    private val manager = ReviewManagerFactory.create(context)
    /**
     * Set once the prompt is approved, so later calls on this instance return false; it lives only
     * in memory and resets with a new instance.
     */
    private var appReviewAppearedOnce = false
    /**
     * Session start is taken at construction, so the measured session is this instance's lifetime.
     */
    private var sessionBeginTime = System.currentTimeMillis()
    // minimum session length in minutes
    private var validSessionDurationForReview: Long = 0
    private var packageName: String = "com.zallanex.ladguide.prod"
    private var tag: String = "AppReviewService"
    /**
     * Visited POI count needed: with 4 stored ids the prompt stays hidden, with 5 it may appear.
     */
    private var validCountofPOISForRevie: Int = 5


    fun showAppReview(activity: Activity) {
        if (shouldShowAppReview()) {
            AlertDialog
                .Builder(activity, R.style.AlertDialogLang)
                .setTitle(R.string.PreDialog_Headline)
                .setMessage(R.string.PreDialog_Sub_headline)
                .setPositiveButton(R.string.PreDialog_Option1) { result, i ->
                    tracker.trackRatingApp("yes")
                    // The positive answer opens the store page through showAppRating, not the
                    // in-app flow of showAppRatingNative.
                    showAppRating(activity)
                    result.dismiss()
                }
                .setNeutralButton(R.string.PreDialog_Option2) {  result, i ->
                    tracker.trackRatingApp("postponed")
                    result.dismiss()
                }
                .setNegativeButton(R.string.PreDialog_Option3) {   result, i ->
                    tracker.trackRatingApp("no")
                    result.dismiss()
                }.show()
        }
    }

    /**
     * Requests review info asynchronously and launches the review flow over the activity only if
     * that request succeeds; a failed request is just logged.
     */
    private fun showAppRatingNative(activity: Activity) {
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished; the result is not used.
                }
            } else {
                // There was some problem, log the error.
                Log.i(tag, "There was some problem showing appReview" + request.exception)
            }
        }
    }

    private fun showAppRating(activity: Activity) {
        // Opens the store listing for packageName in whichever app handles the view intent;
        // startActivity throws ActivityNotFoundException if none does.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
        )
        activity.startActivity(intent)
    }

    private fun shouldShowAppReview(): Boolean {
        // The flag is checked and set in the same branch, so a dialog the user merely dismisses
        // still counts as shown.
        if(!appReviewAppearedOnce && (sessionDuration() >= validSessionDurationForReview) && (visitedPOICount() >= validCountofPOISForRevie) && !player.isPlaying)
        {
            appReviewAppearedOnce = true
            return true
        }
        return false
    }

    private fun sessionDuration(): Long
    {
        // inMinutes
        return (System.currentTimeMillis() - sessionBeginTime) / 1000 / 60
    }

    private fun visitedPOICount(): Int
    {
        // Counts the entries of the stored visited-POI string set.
        return Util.readStringSetFromSharedPreferences(context, Util.Companion.PreferenceKey.VISITED_POIS).toMutableList().size
    }
}
