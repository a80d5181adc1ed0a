/*
 * Shows the intro screen of a station's game. It loads the game in onCreate for the station id
 * held in StationDetailsFragment, then fills the background and wires the start button, which
 * opens the game info screen with that game. Because the load starts before the view exists, the
 * result is kept in loadedGame and applied either on arrival, if a binding is present, or later in
 * onViewCreated. Close and skip report a skip and ask MainActivity to dismiss the game. The
 * don't-show-again link reports that choice and posts false to
 * GameDialogHostFragment.enableInteractiveMode.
 */
package com.zallanex.ladguide2.games

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zallanex.ladguide2.GamesGraphArgs
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentGameIntroBinding
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.local.Game
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject

class GameIntroFragment : Fragment() {

    private val settingsManager: SettingsManager by inject()

    private val contentManager: NGContentManager by inject()

    private val tracker: ITrackingManager by inject()

    private val args: GamesGraphArgs by navArgs()

    private var _binding: FragmentGameIntroBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Set only after a successful load, to the move to the game info screen carrying that game;
     * while null, a start tap records the start but navigates nowhere.
     */
    private var destination: NavDirections? = null

    /**
     * Held so onViewCreated can apply a result that arrived before the view existed.
     */
    private var loadedGame: Game? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGameIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it makes the load callback skip initUi while no view exists.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts here rather than after the view exists; its result is kept and applied
        // to the binding whenever a view exists.
        getGame()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a load that finished before the view existed; if it finishes later, the subscribe
        // callback applies it instead.
        loadedGame?.let { initUi(it) }
        binding.close.setOnClickListener {
            trackGameSkipped()
            dismissGame()
        }
        binding.skipGame.setOnClickListener {
            trackGameSkipped()
            dismissGame()
        }
        binding.notShowAgainInfo.setOnClickListener {
            trackGameDontShowAgain()
            GameDialogHostFragment.enableInteractiveMode.postValue(false)
        }
    }

    /**
     * Requires the host activity to be MainActivity, since the cast throws otherwise.
     */
    private fun dismissGame() {
        (activity as MainActivity).dismissGame()
    }

    private fun getGame() {
        // -1 means no station is pending; then nothing loads, loadedGame and destination stay
        // null, and initUi never runs, so the start button gets no listener.
        if (StationDetailsFragment.gameStationId != -1) {
            contentManager.getStationGames(StationDetailsFragment.gameStationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ game ->

                    loadedGame = game
                    // The view may not exist yet or may already be gone; in that case
                    // onViewCreated applies loadedGame later.
                    if (_binding != null) initUi(game)
                    trackGameOpened()
                    // Resetting the shared id means any later getGame call loads nothing until a
                    // new id is set.
                    StationDetailsFragment.gameStationId = -1

                    destination = GameIntroFragmentDirections.actionGameIntroFragmentToGameInfoFragment(
                        game
                    )

                }, {

                    // A failed load dismisses the game through the host activity instead of
                    // leaving an empty intro.
                    dismissGame()
                    it.printStackTrace()
                    Log.i("GameInfoFragment", "Error loading all valid stations from Db: ${Unit}")
                })
        }
    }

    private fun trackGameOpened() {
        tracker.trackGameOpened(StationDetailsFragment.stationTitle)
    }

    private fun trackGameSkipped() {
        tracker.trackGameSkipped(StationDetailsFragment.stationTitle)
    }

    private fun trackGameDontShowAgain() {
        tracker.trackGameDontShowAgain(StationDetailsFragment.stationTitle)
    }

    private fun trackGameStarted() {
        tracker.trackGameStarted(StationDetailsFragment.stationTitle)
    }

    private fun initUi(game: Game) {

        // Color and image are each optional; a missing one leaves that view unchanged.
        if (game.backgroundColor != null) {
            binding.introGameBackgroundColor.setBackgroundColor(game.backgroundColor!!.getColor())
        }

        if (game.backgroundImageUrl != null) {
            // The stored path becomes a full URL according to the current download mode; the
            // placeholder shows until the image arrives.
            Picasso.get()
                .load(
                    Util.getFullPathUrl(
                        game.backgroundImageUrl!!,
                        settingsManager.downloadMode
                    )
                )
                .fit()
                .centerCrop()
                .placeholder(R.drawable.image_thumbnail_placeholder)
                .into(binding.introGameBackground)
        }

        // The listener reads destination at tap time, so it still works even though the load
        // callback assigns destination after calling initUi.
        binding.start.setOnClickListener {

            trackGameStarted()

            destination?.let {
                findNavController()
                    .navigate(
                        it
                    )
            }
        }
    }
}
