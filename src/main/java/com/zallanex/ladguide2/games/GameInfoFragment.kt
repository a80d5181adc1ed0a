/*
 * Shows a game's intro screen before play. It chooses which game screen to open from the game's
 * level type, paints the background from the game's colour and image, and then waits for the user.
 * Close records a skip and dismisses the game through MainActivity. Okay navigates to the chosen
 * screen when one exists. The binding is valid only between onCreateView and onDestroyView.
 */
package com.zallanex.ladguide2.games

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentGameInfoBinding
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.data.local.Game
import com.torrivio.ngcontentmanager.data.local.LevelType
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.getKoinScope

class GameInfoFragment : Fragment() {

    private val settingsManager: SettingsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoinScope().get()
    }

    private val args: GameInfoFragmentArgs by navArgs()

    private var _binding: FragmentGameInfoBinding? = null

    private val binding get() = _binding!!

    /**
     * Set by detectDestination from the game's level type and read by the okay button; it stays
     * null for level types that have no game screen.
     */
    var destination: NavDirections? = null

    private val tracker: ITrackingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { this.getKoinScope().get() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGameInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close.setOnClickListener {
            // Only close records a skip; okay records nothing in this fragment.
            trackGameSkipped()
            (activity as MainActivity).dismissGame()
        }

        // This must run before the okay listener can fire. It is recomputed on every view creation
        // from the same argument, so it gives the same result each time.
        detectDestination()

        initUi(args.game)

        binding.okay.setOnClickListener {
            // A null destination means an unsupported level type, so the tap is ignored instead of
            // navigating.
            if (destination != null) {
                val navController: NavController = this.findNavController()
                navController.navigate(destination!!)
            }
        }
    }

    private fun trackGameSkipped() {
        tracker.trackGameSkipped(StationDetailsFragment.stationTitle)
    }

    private fun detectDestination() {
        val game: Game = args.game

        // IMAGE opens the third game screen, TEXT the first and SLIDER the second, and each
        // receives the whole Game as its argument.
        when (game.levelType) {
            LevelType.IMAGE -> {
                destination = GameInfoFragmentDirections.actionGameInfoFragmentToThirdGameFragment(game)
            }
            LevelType.TEXT -> {
                destination = GameInfoFragmentDirections.actionGameInfoFragmentToFirstGameFragment(game)
            }
            LevelType.SLIDER -> {
                destination = GameInfoFragmentDirections.actionGameInfoFragmentToSecondGameFragment(game)
            }
            else -> {}
        }
    }

    private fun initUi(game: Game) {
        when {
            game.backgroundColor != null -> {
                binding.infoGameBackgroundColor.setBackgroundColor(args.game.backgroundColor!!.getColor())
            }
        }

        when {
            game.backgroundImageUrl != null -> {
                // The !! rests on the null check above; the image is fitted and center-cropped
                // into the view, with the placeholder shown until it loads.
                Picasso.get().load(Util.getFullPathUrl(game.backgroundImageUrl!!, settingsManager.downloadMode))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_thumbnail_placeholder)
                    .into(binding.infoGameBackground)
            }
        }
    }
}
