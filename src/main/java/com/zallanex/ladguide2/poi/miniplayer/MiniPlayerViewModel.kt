/*
 * Drives the mini player's state from two sources: playback events on the shared
 * playerEventService LiveData, which this view model both posts to and observes, and callbacks
 * from the SharedMediaPlayer. User actions go through processAction, which controls the player and
 * posts a PlaybackEvent. That event comes back through onChanged, which dispatches a Change, and
 * the reducer from getReducer turns each Change into a new State. Observation starts in init and
 * is ended by onCleared or stopObservingPlaybackEvents, because observeForever is not tied to any
 * lifecycle.
 */
package com.zallanex.ladguide2.poi.miniplayer

import androidx.lifecycle.Observer
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.poi.PlaybackEvent
import com.zallanex.ladguide2.poi.PlayerEventService
import com.zallanex.ladguide2.poi.miniplayer.mvi.Action
import com.zallanex.ladguide2.poi.miniplayer.mvi.Change
import com.zallanex.ladguide2.poi.miniplayer.mvi.State
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.poi.shared_media_player.UpdateListener
import com.zallanex.ladguide2.services.FavouritesServiceImpl
import com.zallanex.ladguide2.utils.AppEvent
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import net.garrovan.raptor.RaptorViewModel

/**
 * Acts as its own LiveData Observer and player UpdateListener, so one instance receives both event
 * streams.
 */
class MiniPlayerViewModel(
    private val playerEventService: PlayerEventService,
    val player: SharedMediaPlayer,
    private val favouritesServiceImpl: FavouritesServiceImpl,
    private val tourStatusService: TourStatusService
) : RaptorViewModel<Action, Change, State>(State()),
    UpdateListener,
    Observer<AppEvent<PlaybackEvent>> {


    /**
     * observeForever keeps this instance referenced by the shared LiveData until it is removed in
     * onCleared.
     */
    init {
        playerEventService.playbackLiveData.observeForever(this)
        player.addUpdateListener(this)
    }


    fun removeAllUpdateListenersExceptMiniPlayer() {
        player.removeAllUpdateListenersExceptMiniPlayer()
    }

    /**
     * Handles events posted by processAction and by any other sender alike. Events without a
     * branch, such as Idle and StoppedTour, leave the state unchanged.
     */
    override fun onChanged(appEvent: AppEvent<PlaybackEvent>) {

        // Get the actual event from the app event
        appEvent.getContentIfNotHandled()?.let { playbackEvent ->

            // Depending on what type of event it is, update the state accordingly.
            when (playbackEvent) {

                is PlaybackEvent.Play -> {

                    // The !! requires the player to have a playbackStation whenever a Play event
                    // arrives, or this throws. For example, processAction(StartedPlayer) posts
                    // Play(false), so this takes the PlayingPlayer branch, not StartedPlayer.
                    if (playbackEvent.initialPlay) {
                        dispatch(Change.StartedPlayer(playbackEvent.title, player.playbackStation!!.id))
                    } else {
                        dispatch(Change.PlayingPlayer(playbackEvent.title, player.playbackStation!!.id))
                    }
                }

                is PlaybackEvent.Pause -> {
                    dispatch(Change.PausedPlayer)
                }

                is PlaybackEvent.Liked -> {

                    // Events flagged neither fromMiniPlayer nor updateMiniPlayer are ignored here.
                    // The state changes before the favourites call, so if that call fails the
                    // error is only printed and the liked flag stays set.
                    if (playbackEvent.fromMiniPlayer || playbackEvent.updateMiniPlayer) {
                        dispatch(Change.Liked)

                        try {
                            favouritesServiceImpl.favouriteStation(player.playbackStation!!.id)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }

                is PlaybackEvent.Disliked -> {
                    if (playbackEvent.fromMiniPlayer || playbackEvent.updateMiniPlayer) {
                        dispatch(Change.Disliked)

                        try {
                            favouritesServiceImpl.dislikeStation(player.playbackStation!!.id)

                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }

                is PlaybackEvent.EndTour -> {
                    dispatch(Change.EndTour)
                }

                is PlaybackEvent.AudioEnded -> {
                    dispatch(Change.CompletedAudio)
                }

                is PlaybackEvent.AudioPaused -> {
                    dispatch(Change.PausedPlayer)
                }

                is PlaybackEvent.AudioStopped -> {
                    dispatch(Change.StoppedPlayer)
                }
                else -> {}
            }
        }

    }

    /**
     * Each action posts an event that returns through onChanged, and some first control the
     * player. postValue delivers on the main thread later, and if several values are posted before
     * delivery, only the last one reaches observers.
     */
    override fun processAction(action: Action) {

         when (action) {

             Action.StartedPlayer -> {

                 player.start()
                 playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Play(false)))

             }

            Action.PausePlayer -> {
                player.pause()
                playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Pause))
            }



            Action.StopPlayer -> {
                player.stop()
                playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.AudioStopped))
            }

            // Like and Dislike leave the player alone. Their mini player flags make onChanged
            // apply the change and update favourites.
            Action.Like -> {
                playerEventService.playbackLiveData.postValue(
                    AppEvent(
                        PlaybackEvent.Liked(
                            fromMiniPlayer = true,
                            updateMiniPlayer = true
                        )
                    )
                )
            }

            Action.Dislike -> {
                playerEventService.playbackLiveData.postValue(
                    AppEvent(
                        PlaybackEvent.Disliked(
                            fromMiniPlayer = true,
                            updateMiniPlayer = true
                        )
                    )
                )
            }

            // StoppedTour has no branch in onChanged, so ending the tour changes no state here. It
            // stops the audio and clears the active tour id by posting null.
            Action.EndTour -> {
                player.stop()
                playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.StoppedTour))

                tourStatusService.activeTourID.postValue(null)
            }
        }
    }


    /**
     * Undoes both registrations from init, so the shared LiveData and the player stop calling into
     * this instance.
     */
    override fun onCleared() {
        stopObservingPlaybackEvents()
        player.removeUpdateListener(this)
    }


    /**
     * init already observes, so this is only needed after stopObservingPlaybackEvents.
     */
    fun observePlaybackEvents() {
        playerEventService.playbackLiveData.observeForever(this)
    }


    fun stopObservingPlaybackEvents() {
        playerEventService.playbackLiveData.removeObserver(this)
    }


    /**
     * The result depends only on the previous State and a Change. Fields a branch does not name
     * are carried over by copy.
     */
    override fun getReducer(): (State, Change) -> State {

        return { state, change ->

            when (change){

                is Change.StartedPlayer -> {

                    // StartedPlayer and PlayingPlayer differ only in initialPlay. Both leave
                    // audioPaused and isLiked as they were.
                    state.copy(
                        title = change.title,
                        initialPlay = true,
                        isPlaying = true,
                        playbackId = change.playbackId,
                        audioEnded = false
                    )

                }

                is Change.PlayingPlayer -> {
                    state.copy(
                        title = change.title,
                        initialPlay = false,
                        isPlaying = true,
                        playbackId = change.playbackId,
                        audioEnded = false
                    )
                }



                is Change.PausedPlayer -> {
                    // Pause keeps title and playbackId. audioPaused stays true until a Resumed
                    // change clears it.
                    state.copy(isPlaying = false, audioEnded = false, audioPaused = true)
                }

                is Change.Resumed -> {
                    state.copy(
                        isPlaying = true,
                        audioEnded = false,
                        audioPaused = false
                    )
                }

                is Change.StoppedPlayer -> {
                    // Stop marks the audio as ended and paused and sets initialPlay back to true,
                    // while title and playbackId are kept.
                    state.copy(
                        initialPlay = true,
                        isPlaying = false,
                        audioEnded = true,
                        audioPaused = true
                    )
                }

                is Change.Liked -> {
                    state.copy(
                        isLiked = true,
                        audioEnded = false
                    )
                }

                is Change.Disliked -> {
                    state.copy(
                        isLiked = false,
                        audioEnded = false
                    )
                }

                is Change.EndTour -> {
                    state.copy(
                        endTourClicked = true,
                        audioEnded = false
                    )
                }

                is Change.CompletedAudio -> {
                    // Only audioEnded changes, so isPlaying keeps whatever value it had when the
                    // track finished.
                    state.copy(audioEnded = true)
                }

            }


        }

    }

    /**
     * Buffering, preparation and progress ticks do not affect the mini player state.
     */
    override fun onBuffering(started: Boolean) {
    }

    override fun onPrepared(station: NGStation?) {
    }

    override fun onTick(currentProgress: Int, formattedProgress: String) {

    }

    /**
     * Completion posts Idle, which onChanged ignores, and sets audioEnded directly instead of
     * through an event.
     */
    override fun onComplete() {

        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Idle))

        dispatch(Change.CompletedAudio)

    }

    /**
     * A pause reported by the player only posts Idle. The paused state is set only by Pause or
     * AudioPaused events.
     */
    override fun onPauseEvent() {

        playerEventService.playbackLiveData.postValue(AppEvent(PlaybackEvent.Idle))

    }

    /**
     * A resume reported by the player updates state directly through Resumed, which no
     * PlaybackEvent branch produces.
     */
    override fun onPlayEvent() {
        dispatch(Change.Resumed)

    }

}
