/*
 * Presents a two-option question from the game in the navigation arguments and takes the answer
 * from a seek bar dragged toward one of the two options. onCreateView binds the views, and
 * onViewCreated builds the question model, fills the screen and wires the slider, close, continue
 * and audio controls. Moving the slider and then releasing it submits once. Quiz games mark the
 * right option locally, while other games post the choice to a statistics endpoint and mark the
 * option most players picked. Audio state is shared with GameDialogHostFragment through its
 * LiveData, and any pending statistics request is disposed when the view is destroyed.
 */
package com.zallanex.ladguide2.games.second_game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.games.models.Decision
import com.zallanex.ladguide2.games.models.SecondTypeQuestion
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.home.setImage
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.station_details.StationDetailsViewModel
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsResponse
import com.torrivio.ngcontentmanager.data.local.GameType
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SecondGameFragment : Fragment() {
    val viewModel: StationDetailsViewModel by viewModel()
    private lateinit var secondTypeQuestion: SecondTypeQuestion
    /**
     * Last progress the slider reported: 0 picks the first option, and 1 or more picks the second.
     * It stays 0 until the user moves the slider.
     */
    var seekBarPosition: Int = 0
    private val settingsManager: SettingsManager by inject()
    private val ngContentManager: NGContentManager by inject()
    private val args: SecondGameFragmentArgs by navArgs()
    private val tracker: ITrackingManager by inject()
    /**
     * Holds the in-flight statistics request so onDestroyView can cancel it.
     */
    private var statisticsDisposable: Disposable? = null

    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var closeButton: ImageView
    private lateinit var title: TextView
    private lateinit var content: TextView
    private lateinit var firstDecision: TextView
    private lateinit var secondDecision: TextView
    private lateinit var secondGameBackground: ImageView
    private lateinit var secondGameBackgroundColor: ConstraintLayout
    private lateinit var decisionSeekbar: SeekBar
    private lateinit var sliderContinue: TextView
    private lateinit var mostCommonFirstAnswer: LinearLayout
    private lateinit var mostCommonSecondAnswer: LinearLayout
    private lateinit var audioThumbnailLayout: View
    private lateinit var squaresElementImage: ImageView
    private lateinit var playPauseLayout: ConstraintLayout
    private lateinit var playPauseButton: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
            View {
        val view = inflater.inflate(R.layout.fragment_second_game, container, false)
        view.apply {
            loadingProgressBar = findViewById(R.id.second_game_loading)
            closeButton = findViewById(R.id.second_game_close)
            title = findViewById(R.id.second_game_title)
            content = findViewById(R.id.second_game_content)
            firstDecision = findViewById(R.id.first_decision)
            secondDecision = findViewById(R.id.second_decision)
            secondGameBackground = findViewById(R.id.second_game_background)
            secondGameBackgroundColor = findViewById(R.id.second_game_background_color)
            decisionSeekbar = findViewById(R.id.decision_seek_bar)
            sliderContinue = findViewById(R.id.slider_continue)
            mostCommonFirstAnswer = findViewById(R.id.most_common_first_answer)
            mostCommonSecondAnswer = findViewById(R.id.most_common_second_answer)
            audioThumbnailLayout = findViewById(R.id.audio_thumbnail)
            // The play/pause controls are looked up inside the included audio thumbnail view, not
            // in the root layout.
            playPauseLayout = audioThumbnailLayout.findViewById(R.id.play_pause_layout)
            squaresElementImage = audioThumbnailLayout.findViewById(R.id.squares_element_image)
            playPauseButton = audioThumbnailLayout.findViewById(R.id.play_pause_button)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A range of 0..2 with progress 1 puts the thumb in the middle, between the two options,
        // so neither one is preselected.
        decisionSeekbar.progress = 1
        decisionSeekbar.max = 2

        // Only the first two selections are used. A missing one becomes a Decision whose title and
        // answer flag are null, which leaves its label empty.
        secondTypeQuestion = SecondTypeQuestion(
            args.game.title?.trim(),
            args.game.description?.trim(),
            Decision(args.game.selections.firstOrNull()?.title, args.game.selections.firstOrNull()?.isRightAnswer),
            Decision(args.game.selections.getOrNull(1)?.title, args.game.selections.getOrNull(1)?.isRightAnswer),
            80,
            false
        )

        // The cast requires the fragment to be hosted by MainActivity.
        closeButton.setOnClickListener {
            trackGameSkippedWhileInGame()
            (activity as MainActivity).dismissGame()
        }
        decisionSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shrinking the range to 0..1 on the first change turns the centred three-step
                // slider into a two-pole choice. It also records that the user has moved it.
                decisionSeekbar.max = 1
                seekBarPosition = progress
                // Switches to the active thumb drawable once a choice is being made.
                decisionSeekbar.thumb = ContextCompat.getDrawable(
                    requireContext(), R.drawable.interactive_screen_short_text_seek_thumb_active
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                // max is 1 only after onProgressChanged has run, so a touch that leaves the thumb
                // in the middle submits nothing. Disabling the slider afterwards keeps the answer
                // from being sent twice.
                if (decisionSeekbar.max == 1) {
                    submitAnswer()
                    decisionSeekbar.isEnabled = false
                }
            }

        })
        initView()
        initStationAudioController()
        // Continue opens the end screen with the same game; both submit paths make it visible.
        sliderContinue.setOnClickListener {
            findNavController().navigate(SecondGameFragmentDirections.actionSecondGameFragmentToGameEndFragment(args.game))
        }
        // Sets the icon from the current player state before any isPlaying update arrives.
        setPlayPauseDrawable()
    }

    private fun trackAudioPlayed(play: Boolean) {
        // Only starts are tracked; a stop request (play false) records nothing.
        if (play) {
            tracker.trackGameAudioPlayed(StationDetailsFragment.stationTitle)
        }
    }

    private fun trackOpinionGiven() {
        tracker.trackIsOpinionProvided(StationDetailsFragment.stationTitle)
    }
    private fun trackGameSkippedWhileInGame() {
        tracker.trackGameSkippedWhileInGame(StationDetailsFragment.stationTitle)
    }

    private fun trackAnswerResult(hasWrongAnswer: Boolean) {
        tracker.trackGameAHasWrongAnswers(StationDetailsFragment.stationTitle, hasWrongAnswer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the request keeps its callbacks from touching views that no longer exist.
        statisticsDisposable?.dispose()
        statisticsDisposable = null
        // Posting false asks the shared audio to stop when the game screen goes away. This is the
        // same channel the play/pause button uses.
        GameDialogHostFragment.playPauseAudio.postValue(false)
    }
    private fun initStationAudioController() {
        // A null station is ignored, which leaves the thumbnail and the click handler unset.
        GameDialogHostFragment.stationLiveData.observe(viewLifecycleOwner) { station ->
            station?.let {

                val stationThumbnailPath = station.getStationThumbnailPath(false)

                setImage(stationThumbnailPath, squaresElementImage)

                playPauseLayout.setOnClickListener {

                    // The tracking flag and the posted value are both the opposite of the player's
                    // current state, so a click asks to play when stopped and to stop when
                    // playing. The request goes out through playPauseAudio rather than calling the
                    // player here.
                    trackAudioPlayed(!viewModel.player.isPlaying)
                    GameDialogHostFragment.playPauseAudio.postValue(!viewModel.player.isPlaying)
                }
            }
        }

        GameDialogHostFragment.isPlaying.observe(viewLifecycleOwner) {
            // The icon is read from viewModel.player, not from the emitted value.
            setPlayPauseDrawable()
        }
    }

    private fun setPlayPauseDrawable() {
        // Shows the stop icon while playing and the play icon otherwise.
        playPauseButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (viewModel.player.isPlaying)
                    R.drawable.ic_stop
                else
                    R.drawable.ic_play
            )
        )
    }
    private fun submitAnswer(){
        // Quiz games are scored locally; every other game type goes to the statistics endpoint.
        if (args.game.gameType == GameType.QUIZ)
            submitQuizAnswer()
        else
            submitParticipationAnswer()
    }

    private fun submitParticipationAnswer() {
        loadingProgressBar.isVisible = true
        trackOpinionGiven()
        // The body carries the chosen selection's id as a string, taken from getUserSelection.
        val body = GameStatisticsBody("selection", mutableListOf(getUserSelection()))
        // The request runs on the IO scheduler, and its result is handled on the main thread,
        // where views can be changed.
        statisticsDisposable = ngContentManager.getGameStatistics(args.game.resultPercentageUrl, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gameStatisticsResponse: GameStatisticsResponse ->
                loadingProgressBar.isVisible = false
                handleMostCommonVisibility(gameStatisticsResponse)
                sliderContinue.visibility = View.VISIBLE
            }, {
                loadingProgressBar.isVisible = false
                // On failure the error message is shown and Continue still appears, so the user is
                // not stuck; no option is marked.
                Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                sliderContinue.visibility = View.VISIBLE
            })
    }

    private fun submitQuizAnswer(){
        // The "most common" markers double as the right-answer marker here. The first is shown
        // only when the first option's flag is true, so a false or null flag marks the second.
        if (secondTypeQuestion.firstDecision?.isRightAnswer == true) {
            mostCommonFirstAnswer.visibility = View.VISIBLE
            mostCommonSecondAnswer.visibility = View.GONE
        } else {
            mostCommonFirstAnswer.visibility = View.GONE
            mostCommonSecondAnswer.visibility = View.VISIBLE
        }
        val chosenDecision = if (seekBarPosition < 1) secondTypeQuestion.firstDecision else secondTypeQuestion.secondDecision
        // hasWrongAnswer is true unless the chosen option's flag is exactly true. For example,
        // position 1 with a null flag on the second decision counts as wrong.
        trackAnswerResult(chosenDecision?.isRightAnswer != true)
        sliderContinue.visibility = View.VISIBLE
    }

    private fun handleMostCommonVisibility(response: GameStatisticsResponse) {
        // Counts are matched by comparing each response entry's reference with the selection id as
        // a string. An absent selection gives the string "null".
        val firstSelectedCount = response.values.firstOrNull {
            it.reference == args.game.selections.firstOrNull()?.id.toString()
        }?.numberSelected
        val secondSelectedCount = response.values.firstOrNull {
            it.reference == args.game.selections.getOrNull(1)?.id.toString()
        }?.numberSelected

        // When only one count is found, that option is marked. When none is found, both markers
        // keep their current visibility.
        if (firstSelectedCount != null && secondSelectedCount == null) {
            mostCommonFirstAnswer.visibility = View.VISIBLE
            mostCommonSecondAnswer.visibility = View.GONE
        } else if (firstSelectedCount == null && secondSelectedCount != null) {
            mostCommonFirstAnswer.visibility = View.GONE
            mostCommonSecondAnswer.visibility = View.VISIBLE
        } else if (firstSelectedCount != null && secondSelectedCount != null) {
            // Ties go to the first option: 12 vs 12 marks the first, and 3 vs 7 marks the second.
            if (firstSelectedCount >= secondSelectedCount) {
                mostCommonFirstAnswer.visibility = View.VISIBLE
                mostCommonSecondAnswer.visibility = View.GONE
            } else if (firstSelectedCount < secondSelectedCount) {
                mostCommonFirstAnswer.visibility = View.GONE
                mostCommonSecondAnswer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * first() throws if selections is empty. A missing second selection yields the string "null".
     * After the first move the range is 0..1, so 0 is the first pole and anything above it the
     * second.
     */
    private fun getUserSelection() = if (seekBarPosition < 1) {
        args.game.selections.first().id.toString()
    } else {
        args.game.selections.getOrNull(1)?.id.toString()
    }

    private fun initView() {
        args.game.apply {
            // The background colour is applied only when present; otherwise the layout's own
            // background stays.
            args.game.backgroundColor?.let {
                secondGameBackgroundColor.setBackgroundColor(
                    it.getColor()
                )
            }
            backgroundImageUrl?.let {
                // The image URL is resolved with the current download mode, then scaled to fill
                // the view and cropped, with a placeholder shown while it loads.
                Picasso.get()
                    .load(Util.getFullPathUrl(it, settingsManager.downloadMode))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_thumbnail_placeholder)
                    .into(
                        secondGameBackground
                    )
            }
        }
        // The texts come from the trimmed model built in onViewCreated, so initView must run after
        // secondTypeQuestion is set.
        title.text = secondTypeQuestion.title
        content.text = secondTypeQuestion.content
        firstDecision.text = secondTypeQuestion.firstDecision?.content
        secondDecision.text = secondTypeQuestion.secondDecision?.content
    }
}
