package biz.i20.campuzcore.list.view

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// An event list that the event's settings have load from the server (it replaces the stored events): what the server
// holds over the program's dates, an event the app's own data lacks included.
@RunWith(RobolectricTestRunner::class)
class ProgramEventsSourceJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theLiveProgramShowsTheServersEvents() {
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(12) { if ("@title \"Program (live)\"" !in host.screen()) host.step("scroll") }
        host.step("tap Program (live)")
        val screen = host.screen()
        assertTrue(screen, "@title \"Late addition: lightning talks\"" in screen && "@title \"2 June 2027\"" in screen)
    }
}
