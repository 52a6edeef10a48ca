/*
 * Launches the app, signs in by email, opens the drawer's push manager and checks the screen dump
 * as text: both the planned and the sent labels, and the planned message above the welcome one.
 */
package biz.i20.campuzcore.push

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: the push manager from the drawer lists the stored pushes, the planned one first.
@RunWith(RobolectricTestRunner::class)
class PushManagerJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun thePushManagerListsPlannedAndSentPushes() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait").forEach(host::step)
        // Scrolls at most twelve times, and stops once "Push messages" shows in the dump.
        repeat(12) { if ("\"Push messages\"" !in host.screen()) host.step("scroll") }
        host.step("tap Push messages")
        val screen = host.screen()
        val planned = screen.indexOf("\"The closing party starts at 19:00 on the roof terrace\"")
        assertTrue(screen, "\"Planned for " in screen && "\"Sent on " in screen)
        // indexOf gives -1 when the text is absent, hence the planned >= 0 check.
        assertTrue(screen, planned >= 0 && planned < screen.indexOf("\"Welcome to the conference! Badges are at the entrance.\""))
    }
}
