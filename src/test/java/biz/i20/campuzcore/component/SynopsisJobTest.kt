package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The phone's own synopses from the drawer, clipped from the event's streams and described with hashtags.
@RunWith(RobolectricTestRunner::class)
class SynopsisJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun mySynopsesListTheOnesThisPhoneClipped() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(SCROLLS) { host.step("scroll") }
        host.step("tap My synopses")
        // The list asks the broadcast module for the phone's profile first, then for its page: two requests in a row.
        host.step("wait")
        host.step("wait")
        val screen = host.screen()
        assertTrue(screen, "@title \"Panel wrap-up #panel #ai\"" in screen && "@title \"A sharp question on #ai\"" in screen)
        assertTrue(screen, "\"Best of the #panel\"" !in screen)
    }

    companion object {
        const val SCROLLS = 8
    }
}
