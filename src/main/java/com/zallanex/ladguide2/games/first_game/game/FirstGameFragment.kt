/*
 * Runs one question of a game passed in through navigation arguments. The user picks answers from
 * a list, up to the game's maximum, while a thumbnail button toggles the station's audio. In a
 * QUIZ game, submitting marks each selected or right answer as RIGHT or WRONG and shows the game's
 * feedback text before moving to the game end screen. Any other game type posts the chosen ids to
 * a statistics endpoint, turns the response into per-answer percentages and opens the result
 * screen. The selected id list, the question's flags and the text of the feedback view together
 * decide what each tap does next.
 */
package com.zallanex.ladguide2.games.first_game.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentFirstGameBinding
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.games.first_game.models.Answer
import com.zallanex.ladguide2.games.first_game.models.AnswerStatus
import com.zallanex.ladguide2.games.first_game.models.FirstTypeQuestion
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.home.setImage
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.station_details.StationDetailsViewModel
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.toDp
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsResponse
import com.torrivio.ngcontentmanager.data.local.GameType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reads its question from the navigation arguments and shares station audio state with
 * GameDialogHostFragment through that class's static LiveData fields.
 */
class FirstGameFragment : Fragment() {
    private var _binding: FragmentFirstGameBinding? = null

    private val binding get() = _binding!!

    private val args: FirstGameFragmentArgs by navArgs()
    /**
     * Built in onViewCreated from args.game; its answers keep their initial state and serve as the
     * template for every list shown before submission.
     */
    private lateinit var firstTypeQuestion: FirstTypeQuestion
    lateinit var adapter: FirstGameAnswerAdapter
    val viewModel: StationDetailsViewModel by viewModel()
    private val ngContentManager: NGContentManager by inject()
    /**
     * Assigned only when a statistics request succeeds, and read again by navigateToResultScreen
     * when the continue button is tapped.
     */
    private lateinit var resultStatisticsItems: List<ResultStatisticsItem>
    private val settingsManager: SettingsManager by inject()

    private lateinit var firstGameBackGroundColor: ConstraintLayout
    private lateinit var feedBackText: TextView
    private lateinit var firstGameLoading: ProgressBar
    private lateinit var firstGameClose: ImageView
    private lateinit var firstGameTitle: TextView
    private lateinit var firstGameContent: TextView
    private lateinit var recycleView: RecyclerView
    private lateinit var firstGameContinue: ConstraintLayout
    /**
     * Answer ids in the order they were picked; the first entry is passed on as the selected
     * answer id to the result screen.
     */
    private val selectedAnswers: MutableList<Int> = mutableListOf()
    private lateinit var numberOfSelectedAnswers: TextView
    private lateinit var audioThumbnailLayout: View
    private lateinit var parentView: ConstraintLayout
    private lateinit var playPauseLayout: ConstraintLayout
    private lateinit var squaresElementImage: ImageView
    private lateinit var playPauseButton: ImageView
    private val tracker: ITrackingManager by inject()
    /**
     * Held so onDestroyView can cancel a statistics request that is still running.
     */
    private var statisticsDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it, and each view it needs is looked up once and
        // stored in a lateinit field for the other methods.
        val root = inflater.inflate(
            R.layout.fragment_first_game,
            container,
            false
        )
        firstGameBackGroundColor = root.findViewById(R.id.first_game_background_color)
        feedBackText = root.findViewById(R.id.feedback_text)
        firstGameLoading = root.findViewById(R.id.first_game_loading)
        firstGameClose = root.findViewById(R.id.first_game_close)
        firstGameTitle = root.findViewById(R.id.first_game_title)
        firstGameContent = root.findViewById(R.id.first_game_content)
        recycleView = root.findViewById(R.id.first_game_answer_recycle_view)
        firstGameContinue = root.findViewById(R.id.first_game_continue)
        numberOfSelectedAnswers = root.findViewById(R.id.count_of_answers)
        audioThumbnailLayout = root.findViewById(R.id.audio_thumbnail)
        parentView = root.findViewById(R.id.constraintLayout2)
        // These three views are looked up inside the audio thumbnail rather than the root.
        playPauseLayout =
            audioThumbnailLayout.findViewById(R.id.play_pause_layout)
        squaresElementImage = audioThumbnailLayout.findViewById(R.id.squares_element_image)
        playPauseButton = audioThumbnailLayout.findViewById(R.id.play_pause_button)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each selection becomes an Answer that starts as IDLE and unselected and keeps its
        // isRightAnswer flag from the game data.
        firstTypeQuestion = FirstTypeQuestion(
            args.game.description?.trim(),
            args.game.title?.trim(),
            args.game.selections.mapIndexed { index, selection ->
                Answer(
                    selection.id,
                    selection.title,
                    AnswerStatus.IDLE,
                    20,
                    false,
                    selection.isRightAnswer
                )
            },
            false,
            false,
            false
        )

        // Closing is tracked as a skip before the activity dismisses the game.
        firstGameClose.setOnClickListener {
            trackSkippedWhileInGame()
            dismiss()
        }

        // Runs after firstTypeQuestion is assigned, because initViews reads its answers and texts.
        initViews()
        initStationAudioController()
        centerPlayPauseButtonInThumbnail()

        // Sets the icon once at start so it matches the player even before isPlaying emits.
        setPlayPauseDrawable()
    }

    /**
     * Fixes the play/pause area at 46 dp square and constrains all four of its sides to
     * parentView, which centers it on that view.
     */
    private fun centerPlayPauseButtonInThumbnail() {
        val layoutParams =
            playPauseLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = 46.toDp
        layoutParams.height = 46.toDp

        layoutParams.startToStart = parentView.id
        layoutParams.topToTop = parentView.id
        layoutParams.endToEnd = parentView.id
        layoutParams.bottomToBottom = parentView.id
        playPauseLayout.layoutParams = layoutParams
    }

    /**
     * Disposing the request keeps its callbacks from touching views after they are destroyed, and
     * posting false asks the host to stop the audio.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        statisticsDisposable?.dispose()
        GameDialogHostFragment.playPauseAudio.postValue(false)
    }

    private fun initStationAudioController() {
        // Sets the thumbnail and the click handler only after a non-null station arrives; until
        // then tapping the play/pause area does nothing.
        GameDialogHostFragment.stationLiveData.observe(viewLifecycleOwner) { station ->
            if (station != null) {
                val imagePath = station.getStationThumbnailPath(false)

                setImage(imagePath, squaresElementImage)

                playPauseLayout.setOnClickListener {
                    // The tap posts the opposite of the player's current state, and the tracker is
                    // called only when that toggle starts playback.
                    trackAudioPlayed(track = !viewModel.player.isPlaying) // toggling.
                    GameDialogHostFragment.playPauseAudio.postValue(!viewModel.player.isPlaying)
                }
            }
        }
        // Each change in the host's playing state redraws the button from the player's actual
        // state.
        GameDialogHostFragment.isPlaying.observe(viewLifecycleOwner) {
            setPlayPauseDrawable()
        }
    }

    /**
     * Shows the stop icon while the player is playing and the play icon otherwise.
     */
    private fun setPlayPauseDrawable() {
        playPauseButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (viewModel.player.isPlaying) {
                    R.drawable.ic_stop
                } else {
                    R.drawable.ic_play
                }
            )
        )
    }

    /**
     * Assumes the hosting activity is MainActivity.
     */
    private fun dismiss() {
        (activity as MainActivity).dismissGame()
    }

    /**
     * Applies the optional background color, wires the list, shows the untouched answers and sets
     * up the continue button.
     */
    private fun initViews() {
        args.game.backgroundColor?.let {
            firstGameBackGroundColor.setBackgroundColor(it.getColor())
        }

        initAdapter()
        initRecycleView()
        adapter.submitList(
            Answer.clone(firstTypeQuestion.answers)
        )
        initTexts()
        firstGameContinue.setOnClickListener {

            // The feedback text doubles as state: while it reads the submit string the button
            // submits, and once it has been replaced it moves on, to the game end screen for QUIZ
            // games or to the result screen otherwise.
            if (feedBackText.text.equals(getString(R.string.submit))) {
                onAnswerSelected()
            } else {
                if (args.game.gameType == GameType.QUIZ) {
                    findNavController().navigate(
                        FirstGameFragmentDirections.actionFirstGameFragmentToGameEndFragment(
                            args.game
                        )
                    )
                } else {
                    navigateToResultScreen()
                }
            }
        }
    }

    private fun initTexts() {
        firstGameTitle.text = firstTypeQuestion.title
        firstGameContent.text = firstTypeQuestion.content
        setNumberOfSelectedAnswers()
    }

    private fun initRecycleView() {
        recycleView.adapter = adapter
        recycleView.addItemDecoration()
    }

    private fun initAdapter() {
        // Selections change only until the question is answered; after that a tap only reaches
        // onAnswerSelected, and only when the question reports a selected answer.
        adapter = FirstGameAnswerAdapter { answer ->
            if (!firstTypeQuestion.isAnswered) {
                checkCurrentAnswers(answer)
            }
            if (firstTypeQuestion.isAnswerSelected) {
                onAnswerSelected()
            }
        }
    }

    /**
     * For QUIZ games the isAnswerSubmitted flag lets submitAnswer run at most once; other game
     * types request statistics instead.
     */
    private fun onAnswerSelected() {
        if (args.game.gameType == GameType.QUIZ) {
            if (!firstTypeQuestion.isAnswerSubmitted) {
                submitAnswer()
                firstTypeQuestion.isAnswerSubmitted = true
            }
        } else {
            getResultStatistics()
        }
    }

    private fun getResultStatistics() {
        // The visible progress bar marks a request in flight, so repeated taps do not start a
        // second one.
        if (firstGameLoading.visibility == View.VISIBLE) {
            return
        }

        firstGameLoading.visibility = View.VISIBLE
        // The body lists the user's choices.
        val body = GameStatisticsBody("selection",
            selectedAnswers.map { it.toString() }
        )
        trackOpinionGiven()
        // Runs on the io scheduler and delivers on the main thread, where views and navigation can
        // be touched.
        statisticsDisposable = ngContentManager.getGameStatistics(
            args.game.resultPercentageUrl,
            body
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ statistics ->
                resultStatisticsItems =
                    getResultStatisticsItems(statistics)

                firstGameContinue.visibility = View.VISIBLE
                // Navigates with the computed items and the first picked id, then hides the
                // progress bar.
                findNavController().navigate(
                    FirstGameFragmentDirections.actionFirstGameFragmentToFirstGameResultFragment(
                        resultStatisticsitems = resultStatisticsItems.toTypedArray(),
                        selectedAnswerId = selectedAnswers[0].toString(),
                        game = args.game
                    )
                )

                firstGameLoading.visibility = View.GONE

            }, { error ->
                firstGameLoading.visibility = View.GONE
                // On failure the progress bar is hidden so a later tap can retry, and the error
                // message is shown as a toast.
                Toast.makeText(
                    requireContext(),
                    error.message,
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    private fun trackOpinionGiven() {
        tracker.trackIsOpinionProvided(
            StationDetailsFragment.stationTitle
        )
    }

    /**
     * Called with the toggle's target state, so stopping playback is never tracked.
     */
    private fun trackAudioPlayed(track: Boolean) {
        if (track) {
            tracker.trackGameAudioPlayed(
                StationDetailsFragment.stationTitle
            )
        }
    }

    private fun trackSkippedWhileInGame() {
        tracker.trackGameSkippedWhileInGame(
            StationDetailsFragment.stationTitle
        )
    }

    private fun trackAnswerResult(hasWrongAnswer: Boolean) {
        tracker.trackGameAHasWrongAnswers(
            StationDetailsFragment.stationTitle, hasWrongAnswer
        )
    }

    /**
     * Reuses the items from the last successful statistics response together with the first picked
     * id.
     */
    private fun navigateToResultScreen() {
        findNavController().navigate(
            FirstGameFragmentDirections.actionFirstGameFragmentToFirstGameResultFragment(
                resultStatisticsitems = resultStatisticsItems.toTypedArray(),
                selectedAnswerId = selectedAnswers[0].toString(),
                game = args.game
            )
        )
    }

    /**
     * Turns the server counts into one item per known answer, with each percentage taken from the
     * sum over all returned values, including values that match no answer.
     */
    private fun getResultStatisticsItems(it: GameStatisticsResponse): List<ResultStatisticsItem> {
        // Total selections across every returned value; if it is zero, each float division below
        // gives NaN.
        val numberOfVisitors = it.values.sumOf {
            it.numberSelected
        }

        // Pairs each statistics value with the answer of the same id, sorted by id
        val answersMap = it.values.filter {
            firstTypeQuestion.answers.map { "${it.id}" }.contains(it.reference)
        }.sortedBy { it.reference }
            .associateWith { value -> firstTypeQuestion.answers.first { "${it.id}" == value.reference } }

        // Example: counts of 3 for reference "1" and 1 for reference "2" give a total of 4, so the
        // items read 75 and 25. The order is a string sort on reference, which puts "10" before
        // "9".
        val percentageAnswers = answersMap.map { answer ->
            ResultStatisticsItem(
                id = "${answer.component2().id}",
                href = answer.component2().href,
                title = answer.component2().content,
                percentage = answer.component1().numberSelected.toFloat() / numberOfVisitors * 100
            )
        }

        return percentageAnswers
    }

    /**
     * Toggles one answer in selectedAnswers, updates the submit state, redraws the list from the
     * template answers and refreshes the counter. An answer with a null id skips the toggle but
     * still triggers the refresh.
     */
    private fun checkCurrentAnswers(selectedAnswer: Answer) {

        val selectedAnswerId = selectedAnswer.id
        if (selectedAnswerId != null) {
            if (selectedAnswers.contains(selectedAnswerId)) {
                selectedAnswers.remove(selectedAnswerId)
            } else {
                // With a single allowed answer, picking another one replaces the current choice
                // instead of being refused.
                if (args.game.maxAnswers == 1 && selectedAnswers.size == args.game.maxAnswers) {
                    selectedAnswers.clear()
                    selectedAnswers.add(selectedAnswerId)
                } else if (selectedAnswers.size == args.game.maxAnswers) {
                    return
                } else {
                    selectedAnswers.add(selectedAnswerId)
                }
            }
        }

        // Submission is offered only when exactly maxAnswers ids are picked; clearing the text
        // also moves the continue button out of its submit mode.
        if (selectedAnswers.size == args.game.maxAnswers) {
            feedBackText.text = getString(R.string.submit)
            firstGameContinue.visibility = View.VISIBLE
        } else {
            feedBackText.text = null
            firstGameContinue.visibility = View.GONE

        }

        // Starts from the template answers, so every status is back to IDLE, and only the
        // selection flags are set.
        val list = Answer.clone(firstTypeQuestion.answers)
        list.forEach { answer ->
            answer.isSelected = selectedAnswers.contains(answer.id)
        }
        adapter.submitList(list)
        // The last tapped answer is recorded even when the tap removed it from the selection.
        firstTypeQuestion.selectedAnswer = selectedAnswer
        setNumberOfSelectedAnswers()

    }

    /**
     * Formats the picked count against the game's maximum, for example "1" and "3".
     */
    private fun setNumberOfSelectedAnswers() {

        numberOfSelectedAnswers.text = getString(
            R.string.number_of_selected_answers,
            selectedAnswers.size.toString(),
            args.game.maxAnswers.toString()
        )
    }

    /**
     * Marks answers on the list returned by Answer.clone from the adapter and submits that list,
     * so right answers that were not picked are revealed too. After this the question counts as
     * answered and the list no longer accepts picks.
     */
    private fun submitAnswer() {
        var hasWrongAnswer = false
        val answers = Answer
            .clone(adapter.currentList)
        answers.forEach { answer ->
            if (selectedAnswers.contains(answer.id) || answer.isRightAnswer) {
                answer.status = getAnswerStatus(answer)
            }

            isAnswerSelected(answer)
            if (answer.status == AnswerStatus.WRONG) {
                hasWrongAnswer = true
            }
        }

        adapter.submitList(answers)

        // Set before the feedback text changes, so later taps on the list no longer change the
        // selection.
        firstTypeQuestion.isAnswered = true
        setNextStepText(hasWrongAnswer)

        trackAnswerResult(hasWrongAnswer)
    }

    /**
     * The feedback view is set to the game's negative or positive feedback for QUIZ games and to
     * the continue text otherwise, which also takes the continue button out of submit mode.
     */
    private fun setNextStepText(hasWrongAnswer: Boolean) {
        if (args.game.gameType == GameType.QUIZ) {
            if (hasWrongAnswer)
                feedBackText.text = args.game.negativeFeedback

            else
                feedBackText.text = args.game.positiveFeedback
        } else {
            feedBackText.text = getString(R.string.continue_result)
        }

    }

    private fun isAnswerSelected(answer: Answer) {
        answer.isSelected = selectedAnswers.contains(answer.id)
    }

    /**
     * The status depends only on the answer's isRightAnswer flag, not on whether it was selected.
     */
    private fun getAnswerStatus(answer: Answer): AnswerStatus {
        return if (answer.isRightAnswer)
            AnswerStatus.RIGHT
        else
            AnswerStatus.WRONG
    }

    /**
     * Adds a vertical divider that uses the app's divider drawable when it can be loaded and the
     * divider's default drawable otherwise.
     */
    private fun RecyclerView.addItemDecoration() {
        val divider = DividerItemDecoration(
            this.context,
            DividerItemDecoration.VERTICAL
        )

        AppCompatResources.getDrawable(
            context,
            R.drawable.answer_recycle_view_divider
        )?.let {
            divider.setDrawable(it)
        }

        addItemDecoration(divider)
    }
}
