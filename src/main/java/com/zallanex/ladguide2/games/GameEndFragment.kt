/*
 * Shows the screen after a game ends. It paints the game's background colour and image, records
 * the completion once, and offers three exits. The close and okay buttons both dismiss the game
 * through MainActivity. The feedback button records a tap and opens a survey in the web view. The
 * binding exists only between onCreateView and onDestroyView, so all view access happens in
 * onViewCreated or in code it calls.
 */
package com.zallanex.ladguide2.games

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentGameEndBinding
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.getKoinScope

class GameEndFragment : Fragment() {

    private val settingsManager: SettingsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoinScope().get()
    }

    private val args: GameEndFragmentArgs by navArgs()

    private var _binding: FragmentGameEndBinding? = null

    private val binding get() = _binding!!

    private val tracker: ITrackingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { this.getKoinScope().get() }


    var destination: NavDirections? = null

    /**
     * This flag lives on the fragment instance, not on the view, so it stays true while the
     * fragment waits on the back stack with its view destroyed.
     */
    private var completionTracked = false


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGameEndBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.endClose.setOnClickListener {
            (activity as MainActivity).dismissGame()
        }

        // track game completed
        if (savedInstanceState == null && !completionTracked) {
            // A non-null savedInstanceState means the fragment was restored after a configuration
            // change or process death, when this flag has been reset to false, so that check stops
            // the session count from rising a second time.
            completionTracked = true
            trackGamedCompleted()
        }

        initUi(args.game.backgroundImageUrl)

        binding.endOkay.setOnClickListener {
            (activity as MainActivity).dismissGame()
        }

        // The fragment stays on the back stack under the web view, so pressing back returns here
        // and rebuilds the view.
        binding.shareYourFeedback.setOnClickListener {

            // track feedback share
            trackFeedbackClicked()

            // open survey
            this.findNavController().navigate(GameEndFragmentDirections.actionGameEndFragmentToWebViewFragment("https://survey.example/games-survey", null))
        }
    }

    private fun trackFeedbackClicked() {
        // The station title comes from StationDetailsFragment's companion, not from this game's
        // arguments.
        tracker.trackShareFeedback(StationDetailsFragment.stationTitle)
    }

    private fun trackGamedCompleted() {
        // Called once per game from onViewCreated, not again when the view is recreated on return
        // from the survey via back.
        MainActivity.numberOfGamePlayedPerSession++
        tracker.trackGameCompleted(StationDetailsFragment.stationTitle)
    }

    private fun initUi(imgUrl: String?) {
        when {
            args.game.backgroundColor != null -> {
                binding.endGameBackgroundColor.setBackgroundColor(args.game.backgroundColor!!.getColor())
            }
        }

        when {
            imgUrl != null -> {
                // fit and centerCrop scale the image to fill the view and trim the overflow, and
                // the placeholder shows until the image loads; a null URL leaves the layout's own
                // background.
                Picasso.get().load(Util.getFullPathUrl(imgUrl, settingsManager.downloadMode))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_thumbnail_placeholder)
                    .into(binding.endGameBackground)
            }
        }
    }
}
