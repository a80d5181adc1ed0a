/*
 * Backs a camera scanning screen. A captured bitmap is uploaded as a JPEG form to an image
 * classification server, and the returned identifier is looked up as an inventory number in the
 * content store. The matching station, or its comparison parent, becomes playedStation, the
 * station whose audio is played. Playback runs in a loop: actions post Play or Pause events to the
 * shared playback LiveData, onChanged drives the shared player from them, and the player's
 * UpdateListener callbacks dispatch PlayingPlayer or PausedPlayer changes that the reducer turns
 * into state. observePlaybackEvents must be called before events reach the player, and onCleared
 * removes both that observer and the listener added in init.
 */
package com.zallanex.ladguide2.imageRecoginition

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.aroundme.mvi.Action
import com.zallanex.ladguide2.aroundme.mvi.Change
import com.zallanex.ladguide2.aroundme.mvi.State
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.shared_media_player.PlayerSetupData
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.AppEvent
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.getAudioUrl
import com.zallanex.ladguide2.utils.getFirstAudioContentAndFile
import com.zallanex.ladguide2.utils.hasAudio
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

import net.garrovan.raptor.RaptorViewModel

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import timber.log.Timber

/**
 * Hosts the reducer and listens to both the playback LiveData and the shared player. The player
 * listener is registered in init and stays until onCleared.
 */
class CamerScannerViewModel(
    val contentManager: NGContentManager,
    private val playerEventService: PlayerEventService,
    val player: SharedMediaPlayer,
    private val settingsManager: SettingsManager,
    private val tracker: ITrackingManager,
    ) : RaptorViewModel<Action, Change, State>(
    State(renderState = RenderState.idle),
),Observer<AppEvent<PlaybackEvent>>,UpdateListener{

    /**
     * Filled asynchronously by loadStations. It stays null until the query completes and is left
     * unchanged on error.
     */
    var stations: List<NGStation>? = null
    /**
     * Station compared against player.playbackStation and passed to player.setup. It is the
     * comparison parent when the scanned station has one, otherwise the scanned station itself.
     */
    var playedStation:NGStation? = null
    /**
     * The station the inventory number resolved to, before any parent substitution.
     */
    var parsedStation:NGStation? = null
    /**
     * In seconds, applied separately to the connect, read and write phases of each classify call.
     */
    val timeoutDuration: Long = 6
    /**
     * Must be set before a lookup in getStationByInventoryNumber succeeds, because the tracking
     * call there reads it with !!.
     */
    var capturedImage:Bitmap? =null
    init{
        player.addUpdateListener(this)
    }


    fun loadStations() {
        // Asks for stations of the comparison and artwork types only; the remaining arguments are
        // passed as given.
        contentManager.getStationsForTypes(
            StationType.Comparison.value,
            StationType.Artwork.value,
            0,
            0,
            false
        )
            .subscribeOn(Schedulers.io()) // Perform database query on IO thread
            .observeOn(AndroidSchedulers.mainThread()) // Observe results on the main thread
            .subscribe({ allStations ->
                stations = allStations
            }, {
                it.printStackTrace()
                Log.i("CameraScannerVM", "Error loading all valid stations from Db: $Unit")
            })
    }
    companion object{
        /** host:port that stands for the classifiers' addresses (e.g. 127.0.0.1:8080); unset: as named. */
        const val CLASSIFIER_SERVER_PROPERTY = "classifier.server"
        val defaultIRURL = "http://203.0.113.10:8080/classify"
        val fallbackIRURL ="https://classifier.example/classify"
        /**
         * Mutable and read on every classifierUrl call, so reassigning it changes every later
         * request.
         */
        var IRURL:String = defaultIRURL

        /** IRURL, with its host and port replaced by the setting classifier.server when that is set. */
        fun classifierUrl(): String {
            val server = System.getProperty(CLASSIFIER_SERVER_PROPERTY)?.let { "http://$it".toHttpUrlOrNull() } ?: return IRURL
            // Only host and port are swapped, so the scheme and the /classify path of IRURL stay.
            // A property without a port gets port 80 from the http prefix, even when IRURL uses
            // https.
            return IRURL.toHttpUrl().newBuilder().host(server.host).port(server.port).build().toString()
        }
    }

    fun classifyUsingIRServer(image:Bitmap):Single<IRWebResponse> {
       // The upload runs synchronously inside create, on whatever scheduler the caller subscribes
       // on. execute blocks, so subscribers should use a background scheduler.
       return Single.create { single ->
            val byteArrOutputStr = ByteArrayOutputStream()
            // Quality is 50 on the 0–100 JPEG scale, and the whole encoded image is held in memory
            // as bytes.
            image.compress(Bitmap.CompressFormat.JPEG,50,byteArrOutputStr)
            val imageToByteArr = byteArrOutputStr.toByteArray()

            // A multipart form with a single part named image.
            val request = Request.Builder().url(classifierUrl()).post(
                MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image","image.JPEG",imageToByteArr.toRequestBody("image/JPEG".toMediaTypeOrNull()))
                .build())

            // A new client is built for each call, using the per-phase timeouts above.
            val client = OkHttpClient.Builder()
                .connectTimeout(timeoutDuration,TimeUnit.SECONDS)
                .readTimeout(timeoutDuration,TimeUnit.SECONDS)
                .writeTimeout(timeoutDuration,TimeUnit.SECONDS)
                .build()
            // If the connection fails or times out, execute throws, and create reports the
            // exception through the Single's onError.
            val response = client.newCall(request.build()).execute()
           if(response.isSuccessful){
               response.body?.string()?.let {
                   // The body is parsed as a JSON array and only its first element is used. An
                   // empty array makes first() throw, which also ends as an error.
                   val result = Gson().fromJson(it, Array<IRWebResponse>::class.java)
                   single.onSuccess(result.first())
                   Log.i("Scanning Result", it)
               }
           }else{
               // Any non-2xx status ends here; the server's message is logged only.
               single.onError(Exception("no decision made"))
               Log.e("Scanning Result",response.message.toString())
               response.close()
           }
        }
    }


    fun getStationByInventoryNumber(inventoryNumber:String): Single<Boolean> {
        // Example: "AB 12/3" becomes "ab12:3". Spaces are dropped, slashes turn into colons and
        // letters are lowercased before the lookup.
        return Single.create{ single ->
            val cleanInventoryNumber = inventoryNumber
                .replace(" ", "")
                .replace("/",":")
                .lowercase()
            contentManager.getStationByInventoryNumber(cleanInventoryNumber)
                .subscribeOn(Schedulers.io()) // Perform database query on IO thread
                .observeOn(AndroidSchedulers.mainThread()) // Observe results on the main thread
                .subscribe({ station ->
                    station.loadReferences(Statics.CURRENT_LANGUAGE)
                    // A station under a comparison parent plays the parent, whose references are
                    // loaded in the current language as well.
                    val stationToPlay = if(station.parentStation?.type !=null && (station.parentStation?.type == StationType.Comparison.value)){
                        station.parentStation!!.loadReferences(Statics.CURRENT_LANGUAGE)
                        station.parentStation!!
                    }else{
                        station
                    }
                    playedStation = stationToPlay
                    parsedStation = station
                    // Records the scan as a success, with the parsed title or an empty string.
                    tracker.artScan("Success",parsedStation?.title?:"",capturedImage!!)
                    updatePlayUi(playedStation)
                    // The reducer stores the scanned station, not the parent, as parsedStation in
                    // state.
                    dispatch(Change.DataLoaded(station))
                    single.onSuccess(true)
                }, {
                    // Any lookup failure, including a missing station, reaches the caller as this
                    // error.
                    single.onError(Exception("no station not found"))
                    it.printStackTrace()
                    Log.i("CameraScannerVM", "Error loading all valid stations from Db: $Unit")
                })
        }

    }
    /**
     * Gson fills these fields by name from each element of the classifier's JSON array.
     */
    data class IRWebResponse(
        val confidence: Double,
        val identifier: String
    )

    /**
     * pass the ngstation to update the playui accordingly
     */
    private fun updatePlayUi(station: NGStation?){
        /**
         * Nothing is dispatched when the player holds no station. A different station shows as
         * paused, and the same station mirrors player.isPlaying.
         */
        if(player.playbackStation != null){
            if(player.playbackStation?.id != station?.id){
                dispatch(Change.PausedPlayer)
            }else{
                if(player.isPlaying){
                    dispatch(Change.PlayingPlayer)
                }else{
                    dispatch(Change.PausedPlayer)
                }
            }
        }
    }

    override fun processAction(action: Action) {
        when (action) {
            is Action.StartedPlayer ->{
                // A player already set up for this station only needs a Play event, so no new
                // setup is done.
                if (player.isPlayerInitialized(action.ngStation.id)) {
                    playerEventService.playbackLiveData.postValue(
                        AppEvent(
                            PlaybackEvent.Play(false,action.ngStation!!.title)))
                } else {
                    // Each check that fails below silently does nothing: no audio, no content and
                    // file pair, or an empty URL.
                    if (hasAudio(action.ngStation)) {
                        val contentAndFile = getFirstAudioContentAndFile(action.ngStation)
                        if (contentAndFile != null) {
                            val audioUrl = getAudioUrl(contentAndFile.first, settingsManager.downloadMode)
                            if (audioUrl.isNotEmpty()) {
                                Timber.d("START PLAYER, STOP IT FIRST....")
                                // The current playback is stopped before the player is set up for
                                // new audio.
                                player.stop()
                                Timber.d("... THEN SETUP MEDIA PLAYER ....")
                                // setupMediaPlayer passes playedStation, not action.ngStation, to
                                // the player. Preparation then ends in onPrepared, which posts
                                // Play.
                                setupMediaPlayer(
                                    audioUrl,
                                    contentAndFile.first.getTitle("en") ?: "no_lang",
                                    contentAndFile.second.language
                                )
                            }
                        }
                    }
                }
            }
            is Action.PausePlayer ->{
                // Pausing goes through the LiveData, so onChanged does the actual player.pause.
                playerEventService.playbackLiveData.postValue(
                    AppEvent(
                        PlaybackEvent.Pause))
            }
            else -> {}
        }
    }


    fun observePlaybackEvents() {
        // observeForever has no lifecycle owner, so the observer stays until
        // stopObservingPlaybackEvents runs.
        playerEventService.playbackLiveData.observeForever(this)
    }

    fun stopObservingPlaybackEvents() {
        playerEventService.playbackLiveData.removeObserver(this)
    }

    override fun onChanged(event: AppEvent<PlaybackEvent>) {
        event.getContentIfNotHandled()?.let {
            when (it) {
                is PlaybackEvent.Play -> {
                    // PlayingPlayer is only dispatched, 200 ms later, when the player's station
                    // matches playedStation.
                    if(player.playbackStation != null && playedStation!=null){
                        if(player.playbackStation?.id == playedStation?.id){
                            Handler(Looper.getMainLooper()).postDelayed({
                                dispatch(Change.PlayingPlayer)
                                },200)
                        }
                    }
                    // start is called for every Play event, whether or not the stations matched.
                    player.start()
                }

                is PlaybackEvent.Pause -> {
                    dispatch(Change.PausedPlayer)
                    player.pause()
                }
                else -> {}
            }
        }
    }

    override fun onCleared() {
        // Both registrations made by this ViewModel are undone here.
        stopObservingPlaybackEvents()
        player.removeUpdateListener(this)
    }

    private fun setupMediaPlayer(url: String, contentTitle: String, contentLanguage: String) {
        // The player is set up for playedStation, which must already hold the scanned station.
        player.setup(playedStation,
            PlayerSetupData(url, contentTitle, contentLanguage)
        )
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {}

    override fun onPrepared(
        station: NGStation?
    ) {
        // Completes the setup path: the Play event with true loops back through onChanged, which
        // starts the player.
        playerEventService.playbackLiveData.postValue(
            AppEvent(
                PlaybackEvent.Play(
                    true,
                    playedStation?.title
                )
            ))
    }

    override fun onComplete() {
        // The UI shows paused at the end of audio, and AudioEnded is posted for other observers.
        dispatch(Change.PausedPlayer)
        playerEventService.playbackLiveData.postValue(
            AppEvent(PlaybackEvent.AudioEnded)
        )
    }

    /**
     * Player-side pause and play are mirrored straight into state, without going through the
     * LiveData.
     */
    override fun onPauseEvent() {
        dispatch(Change.PausedPlayer)
    }

    override fun onPlayEvent() {
        dispatch(Change.PlayingPlayer)
    }

    override fun onBuffering(started: Boolean) {

    }

    // We also need to provide a implementation for the state reducer
    override fun getReducer() = { state: State, change: Change ->
        when (change) {
            is Change.DataLoaded -> state.copy(
                renderState = RenderState.dataLoaded,
                parsedStation = change.station
            )
            is Change.LoadData ->  state.copy(
                renderState = RenderState.loadingData,
            )
            is Change.LoadError -> state.copy(
                renderState =RenderState.loadError,
            )
            is Change.TransitionToSearchView ->  state.copy(
                renderState =RenderState.transitionToSearchView
            )
            is Change.TransistionToAroundMeView ->  state.copy(
                renderState =RenderState.transitionToAroundMeView
            )
            is Change.FoundStations ->  state.copy(
                renderState =RenderState.displaySearchResult,
                foundStations = change.foundStations,
            )
            is Change.ClickedFilter ->  state.copy(
                renderState =RenderState.filterResult,
                showOnlyActiveTourPois = change.showOnlyActiveTourPois,
            )
            is Change.PlayingPlayer -> state.copy(
                renderState = RenderState.playPause,
                isPlaying = true
            )
            is Change.PausedPlayer -> state.copy(
                renderState = RenderState.playPause,
                isPlaying = false
            )
            is Change.ComingFromBack ->  state.copy(
                renderState =RenderState.dataLoaded,
            )
        }
    }
}
