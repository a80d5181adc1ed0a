package com.zallanex.ladguide2.games

import android.view.View
import android.widget.SeekBar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.torrivio.ngcontentmanager.data.api.dto.GameStatisticsBody
import com.torrivio.ngcontentmanager.data.local.GameType
import com.zallanex.ladguide2.AppFixture
import com.zallanex.ladguide2.AppFixture.Companion.await
import com.zallanex.ladguide2.AppFixture.Companion.idleUntil
import com.zallanex.ladguide2.AppFixture.Companion.texts
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.games.first_game.game.FirstGameFragmentArgs
import com.zallanex.ladguide2.games.third_game.result.ThirdGameResultAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The games of the sample museum, opened from a station's details: intro, rules, the game, the
 * crowd statistics from the content server, the end card.
 */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    private val fixture = AppFixture().downloadContent()
    private val controller = fixture.startMain()
    private val main = controller.get()

    @After
    fun stop() {
        // the games dialog's flag is static: the activity leaves as a restarted process's would
        if (!main.isDestroyed) controller.pause().stop().destroy()
        fixture.close()
    }

    private fun host() = main.supportFragmentManager.findFragmentByTag("gameFragment") as GameDialogHostFragment?

    private fun gamesNav() = (host()!!.childFragmentManager.findFragmentById(R.id.games_nav_controller) as NavHostFragment).navController

    private fun dialogShown() = host()?.dialog?.isShowing == true

    /** Opens the station's details and taps its games button, once the station is known to have a game. */
    private fun openGamesOf(stationId: Int): View {
        main.navigateToStationDetails(stationId)
        idleUntil { main.findViewById<View>(R.id.learn_more)?.hasOnClickListeners() == true }
        main.findViewById<View>(R.id.learn_more).performClick()
        idleUntil { host()?.view?.findViewById<View>(R.id.start) != null }
        return host()!!.requireView()
    }

    /** Goes through the intro and the rules to the game. */
    private fun playGameOf(stationId: Int): View {
        val view = openGamesOf(stationId)
        // Start leads on once the game has loaded
        idleUntil { view.findViewById<View>(R.id.start)?.performClick(); view.findViewById<View>(R.id.okay) != null }
        view.findViewById<View>(R.id.okay).performClick()
        idleUntil(1_000)
        return view
    }

    /** What another visitor posted before. */
    private fun otherVisitorPosts(gameId: Int, vararg selections: Int) {
        await(fixture.contentManager.getGameStatistics(
            "https://content-store.example/app-production/statistics/$gameId",
            GameStatisticsBody("selection", selections.map { it.toString() })))
    }

    private fun RecyclerView.clickRow(position: Int, id: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        idleUntil(500)
    }

    @Test
    fun textQuizIsGradedAndTheEndCardClosesTheDialog() {
        val view = playGameOf(101)
        assertTrue(texts(view).containsAll(listOf("Harbour quiz", "The moon", "The lighthouse", "A ship")))
        view.findViewById<RecyclerView>(R.id.first_game_answer_recycle_view).clickRow(1, R.id.answer)
        view.findViewById<View>(R.id.first_game_continue).performClick()
        idleUntil(500)
        assertTrue(texts(view).toString(), texts(view).contains("Well done!"))

        view.findViewById<View>(R.id.first_game_continue).performClick()
        idleUntil { view.findViewById<View>(R.id.end_okay) != null }
        view.findViewById<View>(R.id.end_okay).performClick()
        idleUntil { !dialogShown() }
        assertFalse(dialogShown())
    }

    @Test
    fun sliderGamePostsTheChosenPoleAndShowsTheMostCommonAnswer() {
        otherVisitorPosts(2, 5)
        val view = playGameOf(202)
        assertTrue(texts(view).containsAll(listOf("Sea or mountains?", "By the sea", "In the mountains")))
        val slider = view.findViewById<SeekBar>(R.id.decision_seek_bar)
        // the visitor drags the thumb from the centre to the second pole
        slider.progress = 2
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        idleUntil { view.findViewById<View>(R.id.slider_continue).isShown }

        // two of two visitors chose the mountains
        assertTrue(view.findViewById<View>(R.id.most_common_second_answer).isShown)
        assertFalse(view.findViewById<View>(R.id.most_common_first_answer).isShown)
        view.findViewById<View>(R.id.slider_continue).performClick()
        idleUntil { view.findViewById<View>(R.id.end_okay) != null }

        // the end card's survey opens in the web view
        view.findViewById<View>(R.id.share_your_feedback).performClick()
        idleUntil(500)
        assertEquals(R.id.webViewFragment, gamesNav().currentDestination?.id)
    }

    @Test
    fun imageGamePostsBothAnswersAndShowsTheShares() {
        otherVisitorPosts(3, 6)
        val view = playGameOf(203)
        val answers = view.findViewById<RecyclerView>(R.id.third_game_mage_answer_recycle_view)
        assertEquals(2, answers.adapter!!.itemCount)
        answers.clickRow(0, R.id.answer_parent)
        answers.clickRow(1, R.id.answer_parent)
        idleUntil { view.findViewById<View>(R.id.result_recycle_view)?.let { texts(it) } == listOf("66.7%", "33.3%") }

        // the father: two of three choices, the son: one
        assertEquals(listOf("66.7%", "33.3%"), texts(view.findViewById(R.id.result_recycle_view)))
        view.findViewById<View>(R.id.continue_button).performClick()
        idleUntil { !dialogShown() }
        assertFalse(dialogShown())
    }

    @Test
    fun imageGameSharesStandUnderTheirOwnPictures() {
        val view = playGameOf(203)
        val answers = view.findViewById<RecyclerView>(R.id.third_game_mage_answer_recycle_view)
        // the son, chosen twice: nobody has ever chosen the father
        answers.clickRow(1, R.id.answer_parent)
        answers.clickRow(1, R.id.answer_parent)
        idleUntil { view.findViewById<View>(R.id.result_recycle_view) != null }
        idleUntil(500)

        val results = view.findViewById<RecyclerView>(R.id.result_recycle_view)
        val rows = (results.adapter as ThirdGameResultAdapter).currentList
        assertEquals(listOf("/images/answer-a.jpg", "/images/answer-b.jpg"), rows.map { it.href })
        assertEquals(listOf("0.0%", "100.0%"), texts(results))
    }

    @Test
    fun aFurtherTapWhileTheImageGamesResultLoadsPostsNothingMore() {
        val view = playGameOf(203)
        val son = view.findViewById<RecyclerView>(R.id.third_game_mage_answer_recycle_view)
            .findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.answer_parent)
        repeat(3) { son.performClick() }
        idleUntil { view.findViewById<View>(R.id.result_recycle_view) != null }
        idleUntil(500)

        // the son, twice, from one post
        val game = await(fixture.contentManager.getStationGames(203))
        val counts = await(fixture.contentManager.getGameStatistics(game.resultPercentageUrl, GameStatisticsBody("selection", emptyList())))
        assertEquals(2, counts.values.sumOf { it.numberSelected })
    }

    @Test
    fun textOpinionGamePostsTheVisitorsAnswer() {
        otherVisitorPosts(1, 1)
        val view = openGamesOf(101)
        // the same game asked as an opinion instead of a quiz
        val game = await(fixture.contentManager.getStationGames(101)).copy(gameType = GameType.PARTICIPATION)
        gamesNav().navigate(R.id.firstGameFragment, FirstGameFragmentArgs(game).toBundle())
        idleUntil(500)
        view.findViewById<RecyclerView>(R.id.first_game_answer_recycle_view).clickRow(1, R.id.answer)
        view.findViewById<View>(R.id.first_game_continue).performClick()
        idleUntil { texts(view).contains("50.0% of the visitors voted like you") }

        // one of the two visitors chose the lighthouse, like this one
        assertTrue(texts(view).toString(), texts(view).contains("50.0% of the visitors voted like you"))
    }

    @Test
    fun aClosedGameDoesNotReopenWithTheNextMainActivity() {
        val view = playGameOf(101)
        view.findViewById<View>(R.id.first_game_close).performClick()
        idleUntil { !dialogShown() }
        controller.pause().stop().destroy()

        val next = fixture.startMain()
        idleUntil(1_000)
        assertEquals(null, next.get().supportFragmentManager.findFragmentByTag("gameFragment"))
        next.pause().stop().destroy()
    }
}
