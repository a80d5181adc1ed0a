/*
 * Builds the NavDirections values for each navigation action that leaves the station details
 * screen, each pairing an action id from R with its arguments. The companion object's factory
 * functions are the only way to get them. Actions that take arguments wrap them in private data
 * classes whose getArguments packs them into a fresh Bundle under fixed string keys. Actions
 * without arguments use ActionOnlyNavDirections, which carries only the id.
 */
package com.zallanex.ladguide2.station_details

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R

/**
 * The private constructor blocks instances, so callers reach every action through the companion
 * object.
 */
class StationDetailsFragmentDirections private constructor() {
    /**
     * As a data class property, the Array compares by reference in equals, so two directions with
     * equal-content but distinct arrays are not equal.
     */
    private data class ActionStationDetailsFragmentToFullscreenImageFragment(
        public val imageUrls: Array<String>,
        public val position: Int
    ) : NavDirections {
        override public fun getActionId(): Int =
                R.id.action_stationDetailsFragment_to_fullscreenImageFragment

        /**
         * A new Bundle is built on each call, and the keys "imageUrls" and "position" are what a
         * reader must use to get the values back.
         */
        override public fun getArguments(): Bundle {
                val result = Bundle()
                result.putStringArray("imageUrls", this.imageUrls)
                result.putInt("position", this.position)
                return result
            }
    }

    private data class ActionStationDetailsFragmentToVideoPlayerFragment(
        public val videoUrl: String,
        public val videoTitle: String,
        public val stationId: String,
        public val langId: String,
        public val position: Long = 0L
    ) : NavDirections {
        override public fun getActionId(): Int =
                R.id.action_stationDetailsFragment_to_VideoPlayerFragment

        override public fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("videoUrl", this.videoUrl)
                result.putString("videoTitle", this.videoTitle)
                result.putString("stationId", this.stationId)
                result.putString("langId", this.langId)
                result.putLong("position", this.position)
                return result
            }
    }

    private data class ActionStationDetailsFragmentToGamesGraph(
        public val stationId: Int
    ) : NavDirections {
        override public fun getActionId(): Int = R.id.action_stationDetailsFragment_to_GamesGraph

        override public fun getArguments(): Bundle {
                val result = Bundle()
                // The key is "station_id", not the property name, and the id is an Int here while
                // the video action passes stationId as a String.
                result.putInt("station_id", this.stationId)
                return result
            }
    }

    private data class ActionStationDetailsFragmentToWebViewFragment(
        public val url: String,
        public val title: String?
    ) : NavDirections {
        override public fun getActionId(): Int =
                R.id.action_stationDetailsFragment_to_webViewFragment

        override public fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("url", this.url)
                // title may be null, and putString then stores null under "title" rather than
                // leaving the key out.
                result.putString("title", this.title)
                return result
            }
    }

    public companion object {
        /**
         * The action id alone identifies the target, so no arguments are attached.
         */
        public fun actionStationDetailsFragmentToTourFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_stationDetailsFragment_to_tourFragment)

        public
                fun actionStationDetailsFragmentToFullscreenImageFragment(imageUrls: Array<String>,
                                                                          position: Int):
                NavDirections =
                ActionStationDetailsFragmentToFullscreenImageFragment(imageUrls, position)

        public
                /**
                 * position keeps the same 0L default as the data class, so callers may leave it
                 * out.
                 */
                fun actionStationDetailsFragmentToVideoPlayerFragment(videoUrl: String,
                                                                      videoTitle: String,
                                                                      stationId: String,
                                                                      langId: String,
                                                                      position: Long = 0L):
                NavDirections =
                ActionStationDetailsFragmentToVideoPlayerFragment(videoUrl, videoTitle, stationId,
                        langId, position)

        public fun actionStationDetailsFragmentToGamesGraph(stationId: Int): NavDirections =
                ActionStationDetailsFragmentToGamesGraph(stationId)

        public
                /**
                 * Like the tour action, this action carries only its id and no arguments.
                 */
                fun actionStationDetailsFragmentToGameDialogHostFragment2(): NavDirections =
                ActionOnlyNavDirections(R.id.action_stationDetailsFragment_to_gameDialogHostFragment2)

        public fun actionStationDetailsFragmentToWebViewFragment(url: String,
                                                                 title: String?): NavDirections =
                ActionStationDetailsFragmentToWebViewFragment(url, title)
    }
}
