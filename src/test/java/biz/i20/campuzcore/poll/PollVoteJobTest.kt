package biz.i20.campuzcore.poll

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A vote from the poll page: the stand-in counts it and the page turns to the results with the shares.
@RunWith(RobolectricTestRunner::class)
class PollVoteJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aVoteIsCountedAndTheResultsShowTheShares() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(5) { host.step("scroll") }
        host.step("tap Polls")
        host.step("wait")
        host.step("tap Best talk")
        host.step("tap Panel")
        host.step("tap @btn_vote")
        val screen = host.screen()
        assertTrue(screen, "\"50% Keynote\"" in screen && "\"50% Panel\"" in screen && "\"0% Workshop\"" in screen)
    }
}
