package biz.i20.campuzcore.instance.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event directory from the drawer: the stand-in's domain list, an ended event greyed out.
@RunWith(RobolectricTestRunner::class)
class DirectoryJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theDirectoryListsTheUpcomingAndTheEndedEvent() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Events")
        val screen = host.screen()
        assertTrue(screen, "\"Zalvero Summit 2027\"" in screen)
        assertTrue(screen, "\"Zalvero Forum 2025\" disabled" in screen)
    }
}
