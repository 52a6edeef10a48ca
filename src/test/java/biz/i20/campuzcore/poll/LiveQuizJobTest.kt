package biz.i20.campuzcore.poll

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The morning quiz (drawer, "Polls"): one answer a question, four stars for the venue, one vote for all; the quiz turns to its results.
@RunWith(RobolectricTestRunner::class)
class LiveQuizJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun answeringEveryQuestionSendsTheVoteAndShowsTheResults() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Polls", "wait", "tap Morning quiz", "wait", "tap Panel", "tap Design",
            "tap @mrb at 0.7,0.5", "tap @btn_vote", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "\"50% Panel\"" in screen && "\"66% Design\"" in screen && "@text \"4.3\"" in screen)
    }
}
