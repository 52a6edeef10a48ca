package biz.i20.campuzcore.view.poll

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Polls from the drawer: the stand-in's polls and quizzes, the active ones first, the closed ones under the results.
@RunWith(RobolectricTestRunner::class)
class PollListJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun activePollsComeBeforeTheClosedOnes() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(5) { host.step("scroll") }
        host.step("tap Polls")
        host.step("wait")
        val screen = host.screen()
        val order = listOf("\"Active polls\"", "\"Best talk\"", "\"Morning quiz\"", "\"Polls result\"", "\"Closing party\"")
        assertTrue(screen, order.map { screen.indexOf(it) }.let { at -> at.all { it >= 0 } && at == at.sorted() })
    }
}
