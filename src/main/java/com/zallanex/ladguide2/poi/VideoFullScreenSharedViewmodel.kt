/*
 * Holds full-screen video state as live data for screens sharing this ViewModel.
 */
package com.zallanex.ladguide2.poi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VideoFullScreenSharedViewmodel : ViewModel() {
    val videoFullScreenState = MutableLiveData<VideoFullScreenState>()
}
