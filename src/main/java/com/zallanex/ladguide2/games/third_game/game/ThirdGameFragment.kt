/*
 * Runs a multiple-choice game screen that is built from navigation arguments and shows its answers
 * in a two-column grid. Taps go through selectAnswer until the game's maxAnswers ids are
 * collected. Once that happens, onAnswerSelected either grades the answers in place (QUIZ) or
 * posts the picks and opens a vote-percentage result screen (any other type). The flags on
 * thirdTypeQuestion and the selectedAnswers list are the shared state that decides what each later
 * tap does. A station audio thumbnail toggles playback through GameDialogHostFragment's live data.
 */
package com.zallanex.ladguide2.games.third_game.game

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.games.GameDialogHostFragment
import com.zallanex.ladguide2.games.first_game.game.FirstGameFragmentDirections
import com.zallanex.ladguide2.games.first_game.models.Answer
import com.zallanex.ladguide2.games.first_game.models.AnswerStatus
import com.zallanex.ladguide2.games.first_game.models.ThirdTypeQuestion
import com.zallanex.ladguide2.games.models.ResultStatisticsItem
import com.zallanex.ladguide2.games.third_game.third_game.ThirdGameAnswerAdapter
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.home.setImage
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.station_details.StationDetailsFragment
import com.zallanex.ladguide2.station_details.StationDetailsViewModel
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsResponse
import com.torrivio.ngcontentmanager.data.local.GameType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ThirdGameFragment : Fragment() {
    private val args: ThirdGameFragmentArgs by navArgs()
    val viewModel: StationDetailsViewModel by viewModel()
    private val settingsManager: SettingsManager by inject()
    private val ngContentManager: NGContentManager by inject()
    /**
     * Ids of tapped answers, in tap order. It is capped at args.game.maxAnswers and is sent as the
     * statistics selection values.
     */
    private var selectedAnswers: MutableList<Int> = mutableListOf()
    private val tracker: ITrackingManager by inject()
    /**
     * Holds the pending statistics request so onDestroyView can dispose it.
     */
    private var statisticsDisposable: Disposable? = null

    /**
     * Assigned in onViewCreated before initViews, which reads it. Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var thirdTypeQuestion: ThirdTypeQuestion

    lateinit var adapter: ThirdGameAnswerAdapter

    private lateinit var thirdGameColor: ConstraintLayout
    private lateinit var thirdGameLoading: ProgressBar
    private lateinit var thirdGameClose: ImageView
    private lateinit var thirdGameTitle: TextView
    private lateinit var thirdGameContent: TextView
    private lateinit var recycleView: RecyclerView
    private lateinit var thirdGameContinue: TextView


    // audio
    private lateinit var audioThumbnailLayout: View

    private lateinit var playPauseLayout: ConstraintLayout
    private lateinit var squaresElementImage: ImageView
    private lateinit var playPauseButton: ImageView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_third_game, container, false)

        initUI(view)
        return view
    }

    private fun initUI(view: View) {
        thirdGameColor = view.findViewById(R.id.third_game_background_color)
        thirdGameLoading = view.findViewById(R.id.third_game_loading)
        thirdGameClose = view.findViewById(R.id.third_game_close)
        thirdGameTitle = view.findViewById(R.id.third_game_title)
        thirdGameContent = view.findViewById(R.id.third_game_content)

        recycleView = view.findViewById(R.id.third_game_mage_answer_recycle_view)
        thirdGameContinue = view.findViewById(R.id.third_game_continue)

        audioThumbnailLayout = view.findViewById(R.id.audio_thumbnail)
        // The play/pause views are looked up inside the included audio_thumbnail layout, not the
        // fragment root.
        playPauseLayout = audioThumbnailLayout.findViewById(R.id.play_pause_layout)
        squaresElementImage = audioThumbnailLayout.findViewById(R.id.squares_element_image)
        playPauseButton = audioThumbnailLayout.findViewById(R.id.play_pause_button)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gameTitle = args.game.title
        val gameContent = args.game.description
        val gameSelections = args.game.selections
        val gameAnswers = gameSelections.map { selection ->
            Answer(
                id = selection.id,
                isSelected = false,
                isRightAnswer = selection.isRightAnswer,
                href = selection.href
            )
        }
        // All flags start false: isAnswerSelected turns true when the cap is reached,
        // isAnswerSubmitted blocks repeat submissions, and isAnswered stops further selection
        // after QUIZ grading.
        thirdTypeQuestion = ThirdTypeQuestion(
            title = gameTitle,
            content = gameContent,
            answers = gameAnswers,
            isAnswered = false,
            isAnswerSelected = false,
            isAnswerSubmitted = false
        )
        // initViews must come after thirdTypeQuestion is assigned, because it submits its answers
        // and texts.
        initViews()
        initStationAudioController()

        thirdGameClose.setOnClickListener {
            trackSkippedWhileInGame()
            dismiss()
        }

        // Sets the initial icon from the player state, since the isPlaying observer may not have
        // emitted yet.
        setPlayPauseDrawable()
    }

    /**
     * This cast requires MainActivity as the host; any other activity fails with
     * ClassCastException.
     */
    private fun dismiss() {
        (activity as MainActivity).dismissGame()
    }


    private fun initViews() {
        args.game.backgroundColor?.let { thirdGameColor.setBackgroundColor(it.getColor()) }

        initAdapter()
        initRecycleView()

        // The adapter always receives the result of Answer.clone, not thirdTypeQuestion.answers
        // itself.
        val clonedAnswers = Answer.clone(thirdTypeQuestion.answers)
        adapter.submitList(clonedAnswers)

        initTexts()

        thirdGameContinue.setOnClickListener {
            val action = ThirdGameFragmentDirections.actionThirdGameFragmentToGameEndFragment(args.game)
            findNavController().navigate(action)
        }
    }

    /**
     * Disposing the request keeps its callbacks from touching views after they are gone. Posting
     * false asks the host to stop audio when this screen leaves.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        statisticsDisposable?.dispose()
        statisticsDisposable = null
        GameDialogHostFragment.playPauseAudio.postValue(false)
    }

    private fun initStationAudioController() {
        //NowPlaying audio
        GameDialogHostFragment.stationLiveData.observe(viewLifecycleOwner) { station ->
            station?.let {
                val thumbnailPath = it.getStationThumbnailPath(false)
                setImage(thumbnailPath, squaresElementImage)

                // The click posts the inverse of the player's current state, so a playing player
                // is asked to stop. Only a request to start is tracked, by trackAudioPlayed.
                playPauseLayout.setOnClickListener {
                    trackAudioPlayed(!viewModel.player.isPlaying)
                    GameDialogHostFragment.playPauseAudio.postValue(!viewModel.player.isPlaying)
                }
            }
        }
        // Each change in playback state refreshes the play/stop icon.
        GameDialogHostFragment.isPlaying.observe(viewLifecycleOwner) {
            setPlayPauseDrawable()
        }
    }

    private fun setPlayPauseDrawable() {
        playPauseButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (viewModel.player.isPlaying) R.drawable.ic_stop else R.drawable.ic_play
            )
        )
    }


    private fun initTexts() {
        thirdGameContent.text = thirdTypeQuestion.content
        thirdGameTitle.text = thirdTypeQuestion.title
    }

    private fun initRecycleView() {
        recycleView.adapter = adapter
        recycleView.layoutManager = GridLayoutManager(requireContext(), 2)
        recycleView.addItemDecoration()

    }

    private fun RecyclerView.addItemDecoration() {
        val itemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        AppCompatResources.getDrawable(
            context,
            R.drawable.answer_recycle_view_divider
        )
            ?.let { itemDecoration.setDrawable(it) }
        addItemDecoration(itemDecoration)

    }

    private fun initAdapter() {

        // The tap that fills the last slot also sets isAnswerSelected, so onAnswerSelected runs in
        // the same tap. After QUIZ grading, isAnswered blocks selection, while onAnswerSelected
        // ignores taps because isAnswerSubmitted is set.
        adapter = ThirdGameAnswerAdapter(
            onItemClicked = { answer ->
                if (!thirdTypeQuestion.isAnswered) selectAnswer(answer)
                if (thirdTypeQuestion.isAnswerSelected) {
                    onAnswerSelected()
                }
            },
            settingsManager
        )
    }

    /**
     * For QUIZ, isAnswerSubmitted limits submission to one. Any other type starts a new statistics
     * request only when none is pending, or after the previous one failed.
     */
    private fun onAnswerSelected() {
        when (args.game.gameType) {
            GameType.QUIZ -> {
                if (!thirdTypeQuestion.isAnswerSubmitted) {
                    submitAnswer()
                    thirdTypeQuestion.isAnswerSubmitted = true
                }
            }

            else -> {
                if (!thirdTypeQuestion.isAnswerSubmitted) {
                    thirdTypeQuestion.isAnswerSubmitted = true
                    navigateToResultScreen()
                }
            }
        }
    }

    private fun navigateToResultScreen() {
        // The loading indicator stays visible until either callback hides it.
        thirdGameLoading.visibility = View.VISIBLE
        trackOpinionGiven()
        // Selected ids are sent as strings under the "selection" key, e.g. [3, 5] becomes ["3",
        // "5"].
        val gameStatisticsBody = GameStatisticsBody(
            "selection",
            selectedAnswers.map { it.toString() }
        )
        statisticsDisposable = ngContentManager.getGameStatistics(
            args.game.resultPercentageUrl,
            gameStatisticsBody
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { gameStatisticsResponse ->
                    val gameStatisticsItems = getResultStatisticsItems(gameStatisticsResponse)
                    // The result screen gets one item per matched answer plus the game itself.
                    val action  = ThirdGameFragmentDirections.actionThirdGameFragmentToThirdGameResultFragment(gameStatisticsItems.toTypedArray(),args.game)
                    findNavController().navigate(action)
                    thirdGameLoading.visibility = View.GONE
                },
                {
                    thirdGameLoading.visibility = View.GONE
                    // Clearing the flag lets the next answer tap retry the request.
                    thirdTypeQuestion.isAnswerSubmitted = false
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Entries are paired with answers by reference, which must equal the answer id as a string.
     * Any answer without a matching entry is left out.
     */
    private fun getResultStatisticsItems(gameStatisticsResponse: GameStatisticsResponse): List<ResultStatisticsItem> {
        val backendGameSelections = gameStatisticsResponse.values
        // The total counts every returned entry, including ones matching no answer here, so shown
        // percentages can sum below 100. For example, counts 3 and 1 for two answers plus 4 for an
        // unknown reference give 30% and 10%.
        val sumOfVotes = backendGameSelections.sumOf { it.numberSelected }
        val backendGameSelectionsCurrentAnswers = backendGameSelections.filter {
            it.reference in thirdTypeQuestion.answers.map { it.id.toString() }
        }
        val backendGameSelectionsCurrentAnswersSorted =
            backendGameSelectionsCurrentAnswers.sortedBy { it.reference }
        val answers = backendGameSelectionsCurrentAnswersSorted.mapNotNull { selection ->
            thirdTypeQuestion.answers.firstOrNull { it.id.toString() == selection.reference }?.let { selection to it }
        }.toMap()
        val gameStatisticsItems = answers.map { (selection, answer) ->
            ResultStatisticsItem(
                id = answer.id.toString(),
                href = answer.href,
                title = answer.content,
                percentage = selection.numberSelected / sumOfVotes.toFloat() * 100
            )
        }
        return gameStatisticsItems
    }

    private fun trackOpinionGiven() {
        // Every tracking call is keyed by StationDetailsFragment.stationTitle, shared across
        // screens.
        tracker.trackIsOpinionProvided(StationDetailsFragment.stationTitle)
    }

    private fun trackAudioPlayed(play: Boolean) {
        if (play) {
            tracker.trackGameAudioPlayed(StationDetailsFragment.stationTitle)
        }
    }

    private fun trackSkippedWhileInGame() {
        tracker.trackGameSkippedWhileInGame(StationDetailsFragment.stationTitle)
    }

    private fun trackAnswerResult(isWrongAnswerGiven: Boolean) {
        tracker.trackGameAHasWrongAnswers(StationDetailsFragment.stationTitle, isWrongAnswerGiven)
    }


    private fun showContinueButton() {
        thirdGameContinue.visibility = View.VISIBLE
    }

    private fun selectAnswer(answer: Answer) {

        // Once the cap is reached, taps no longer change selectedAnswers, but the list is still
        // resubmitted below.
        if (selectedAnswers.size < args.game.maxAnswers) {
            if (answer.id != null) {
                selectedAnswers.add(answer.id)
            }
            // Showing the continue button and setting isAnswerSelected happen only on the tap that
            // reaches exactly maxAnswers.
            if (selectedAnswers.size == args.game.maxAnswers) {
                thirdTypeQuestion.isAnswerSelected = true
                showContinueButton()
            }
        }

        // isSelected is rebuilt from selectedAnswers on each tap, so the grid reflects every id
        // picked so far.
        val clonedAnswers = Answer.clone(thirdTypeQuestion.answers)
        clonedAnswers.forEach { clonedAnswer ->
            clonedAnswer.isSelected = clonedAnswer.id in selectedAnswers
        }
        adapter.submitList(clonedAnswers)

        // This records the last tapped answer even if the cap kept it out of selectedAnswers.
        thirdTypeQuestion.selectedAnswer = answer
    }

    /**
     * Builds the graded list from the adapter's current list, so it keeps whatever the last
     * selectAnswer submitted.
     */
    private fun submitAnswer() {
        val currentList = adapter.currentList
        val clonedList = Answer.clone(currentList)
        clonedList.forEach { clonedAnswer ->

            if (clonedAnswer.id in selectedAnswers || clonedAnswer.isRightAnswer) {
                clonedAnswer.status = getAnswerStatus(clonedAnswer)
            }

            isAnswerSelected(clonedAnswer)
        }
        // This sends one tracking event per submission.
        trackAnswerResult(clonedList.any { it.status == AnswerStatus.WRONG })
        adapter.submitList(clonedList)

        // Setting isAnswered stops selectAnswer from running on later taps.
        thirdTypeQuestion.isAnswered = true
    }

    private fun isAnswerSelected(answer: Answer) {
        // Mutates the clone passed in; the name reads like a check, but it returns nothing.
        answer.isSelected = answer.id in selectedAnswers
    }

    /**
     * The status depends only on isRightAnswer; whether the answer was selected is decided by the
     * caller.
     */
    private fun getAnswerStatus(answer: Answer): AnswerStatus {
        return if (answer.isRightAnswer) {
            AnswerStatus.RIGHT
        } else {
            AnswerStatus.WRONG
        }
    }


}
