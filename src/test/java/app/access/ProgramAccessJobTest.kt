/*
 * Checks that signing in narrows the day-by-day program search. An event found anonymously is no
 * longer found after signing in as a member, while an event from that member's track still is.
 */
package app.access

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// Pavel (lists seed) belongs to the business track only: once signed in, the program keeps to that track's events.
@RunWith(RobolectricTestRunner::class)
class ProgramAccessJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    /**
     * Repeats the whole navigation from the drawer each time, so it works both before and after
     * sign-in, and it returns the screen dump.
     */
    private fun search(text: String): String {
        listOf("tap @nav_btn", "wait", "tap Program by day", "type @search_view $text", "wait").forEach(host::step)
        return host.screen()
    }

    @Test
    fun aProgramMemberSeesOnlyHisProgramsEvents() {
        assertTrue(host.screen(), "@title \"Product demo\"" in search("demo"))
        host.signInAsMember("pavel@example.org")
        assertFalse(host.screen(), "Product demo" in search("demo"))
        assertTrue(host.screen(), "@title \"Closing talk\"" in search("closing"))
    }
}
