package biz.i20.campuzcore.list.view

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The lists seed's Happening now: the server names the running events (the media seed's active ones, 10, 11 and 12, at their stages) every 30 s.
@RunWith(RobolectricTestRunner::class)
class HappeningNowJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theRunningEventsShowOnOpening() {
        listOf("tap @nav_btn", "wait", "tap Happening now").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@place_name \"Foyer stage\"" in screen && "@place_name \"Main stage\"" in screen)
    }
}
