/*
 * Holds one shared LiveData stream of playback events, each wrapped in AppEvent.
 */
package com.zallanex.ladguide2.poi

import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.utils.AppEvent

class PlayerEventService {
    val playbackLiveData: MutableLiveData<AppEvent<PlaybackEvent>> = MutableLiveData()
}
