/*
 * Loads a tour for the slider screen and checks whether it has exactly one station besides its
 * introduction stations. If so, it prepares the shared media player with that station's audio in
 * the current language. init must run first: it registers this model as a player update listener
 * and starts the tour lookup, whose callback fills introTour and singleStation. introSlideImages
 * then reads introTour to build ordered slides from the introduction station's children.
 * onPrepared reports through mediaLoaded once the player is ready.
 */
package com.zallanex.ladguide2.tourSlider

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.models.Slide
import com.zallanex.ladguide2.poi.shared_media_player.PlayerSetupData
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.preloader.ScreenData
import com.zallanex.ladguide2.preloader.mvi.Action
import com.zallanex.ladguide2.preloader.mvi.Change
import com.zallanex.ladguide2.preloader.mvi.State
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGContent
import com.torrivio.ngcontentmanager.data.db.entities.NGFile
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.torrivio.ngcontentmanager.data.db.entities.NGTour
import net.garrovan.raptor.RaptorViewModel
import timber.log.Timber

class TourSliderViewModel(
        private val player: SharedMediaPlayer,
        val contentManager: NGContentManager,
        val settingsManager: SettingsManager
) : RaptorViewModel<Action, Change, State>(State(renderState = RenderState.idle)), UpdateListener {
    /**
     * Stays null until the lookup started by init delivers a tour. While it is null,
     * introSlideImages returns an empty array.
     */
    var introTour: NGTour? = null
    private var tourId = ""
    var isSingleStation = false
    var singleStation: NGStation? = null
    /**
     * Set with postValue in onPrepared, which allows the update to come from any thread.
     */
    var mediaLoaded = MutableLiveData<Boolean>()

    fun init(tourID: String) {
        // Clears every listener except the mini player before adding this one, so right after init
        // only these two receive player events. removeUpdateListener undoes this registration.
        player.removeAllUpdateListenersExceptMiniPlayer()
        player.addUpdateListener(this)
        tourId = tourID
        getSingleStationTour(tourId)
    }

    fun removeUpdateListener() {
        player.removeUpdateListener(this)
    }

    fun getSingleStationTour(tourId: String) {
        // tourId must parse as an Int, or toInt throws before any lookup runs. A failed lookup is
        // only logged and leaves the flags as they were.
        val tourSingle = contentManager.getTour(tourId.toInt())
        tourSingle.subscribe({ tour ->
            this.introTour = tour
            val stations = tour.stations
            val nonInstructionStations = stations.filter { !it.isIntroductionStation }
            // Example: stations [intro, A] leave one non-introduction station, so A becomes
            // singleStation and the player is prepared. With [intro, A, B], isSingleStation is
            // only set to false.
            if (nonInstructionStations.size == 1) {
                // loadReferences runs with the current language before preparePlayer inspects the
                // station's contents.
                this.singleStation = stations.first { it.isIntroductionStation.not() }.apply { this.loadReferences(Statics.CURRENT_LANGUAGE) }
                isSingleStation = true
                preparePlayer()
            } else {
                isSingleStation = false
            }
        }, {
            it.printStackTrace()
            Timber.d("Error loading Tour $tourId from Db: $it")
        })
    }

    fun preparePlayer() {
        // Requires singleStation to be set, which only the single-station branch of
        // getSingleStationTour ensures.
        if (hasAudio(this.singleStation!!)) {
            val audioContentAndFile = getFirstAudioContentAndFile(this.singleStation)
            if (audioContentAndFile != null) {
                val mediaPath = getAudioUrl(audioContentAndFile.first)
                // getAudioUrl returns an empty string when no matching file exists, and then the
                // player is left untouched. playbackStation is still assigned below.
                if (mediaPath.isNotEmpty()) {
                    player.stop()
                    // The title is taken in English, with "no_lang" as the fallback. The language
                    // passed on is the audio file's own.
                    setupMediaPlayer(mediaPath, audioContentAndFile.first.getTitle("en")
                            ?: "no_lang", audioContentAndFile.second.language)
                }
            }
        }
        player.playbackStation = this.singleStation
    }


    val introSlideImages: Array<Slide> get() {
        val sliders = mutableListOf<Slide>()
        introTour?.let {
            // Uses the first introduction station only, and first throws NoSuchElementException
            // when the tour has none.
            it.stations.first { station -> station.isIntroductionStation }.loadChildStations().forEach { station ->

                var sliderUri = Uri.EMPTY
                try {
                    // The stored path starts with a slash that is dropped before appending
                    if (station.introSliderPath != null) {
                        sliderUri = Uri.parse(
                                "https://media.example/production/content/${station.introSliderPath!!.substring(1)}")
                    }
                    // Children without a slider type are skipped. A missing path keeps Uri.EMPTY
                    // but still yields a slide, and an exception for one child is logged while the
                    // others continue.
                    if (station.introSliderType != null) {
                        sliders.add(Slide(station.longTextByLanguage, sliderUri,
                                station.introSliderType!!, station.parentSortOrder))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.w("Error loading sliders for station ${station.id}, $e")
                }
            }
        }

        if (sliders.size > 1) {
            // Orders slides by parentSortOrder, so a child with order 2 follows one with order 1
            // whatever the load order.
            sliders.sortBy { it.order }
        }

        return sliders.toTypedArray()
    }

    override fun onPlayEvent() {
    }

    override fun onPauseEvent() {
    }

    override fun onComplete() {
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {
    }
    override fun onBuffering(started: Boolean) {

    }
    override fun processAction(action: Action) {

    }

    fun setupMediaPlayer(url: String, contentTitle: String, contentLanguage: String) {
        player.setup(this.singleStation, PlayerSetupData(url, contentTitle, contentLanguage))
    }

    fun getAudioUrl(content: NGContent?): String {
        if (content != null) {
            // Returns the first audio file in the current language, resolved to a full URL for the
            // current download mode. A null content or no match gives "".
            content.fileList.forEach {
                if (it.isAudio && Statics.CURRENT_LANGUAGE.equals(it.language)) {
                    return Util.getFullPathUrl(it.href, settingsManager.downloadMode)
                }
            }
        }
        return ""
    }

    /**
     * Walks the contents in order and returns the first content paired with its first audio file
     * in the current language. It uses the same test as hasAudio.
     */
    fun getFirstAudioContentAndFile(station: NGStation?): Pair<NGContent, NGFile>? {
        if (station != null) {
            station.contentList.forEach {
                it.fileList.forEach { file ->
                    if (file.isAudio && file.language == Statics.CURRENT_LANGUAGE) {
                        return Pair(it, file)
                    }
                }
            }
        }
        return null
    }

    fun hasAudio(station: NGStation): Boolean {
        station.contentList.forEach {
            it.fileList.forEach { file ->
                if (file.isAudio && file.language == Statics.CURRENT_LANGUAGE) {
                    return true
                }
            }
        }
        return false
    }
    /**
     * Folds each Change into the previous State. A screens load sets dataLoaded with the new
     * screens, and a DB-and-home load also records dbUpToDate and wraps the home screen DTO in
     * ScreenData. An error changes only the render state, and any other change leaves the state as
     * it was.
     */
    override fun getReducer(): (State, Change) -> State {
        return { previous, change ->
            when (change) {
                is Change.LoadError -> previous.copy(renderState = RenderState.loadError,
                        error = previous.error)
                is Change.ScreensLoaded -> previous.copy(renderState = RenderState.dataLoaded,
                        screens = change.screens)
                is Change.DbAndHomeScreenLoaded -> previous.copy(renderState = RenderState.dataLoaded,
                        DBUpToDate = change.dbUpToDate,
                        screens = ScreenData(null, null, change.homeScreenDto))
                else -> previous
            }
        }
    }

    /**
     * Called when player setup completes. The station argument is not checked before mediaLoaded
     * is set to true.
     */
    override fun onPrepared(station: NGStation?) {
        this.mediaLoaded.postValue(true)
    }
}
