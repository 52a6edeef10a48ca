/*
 * Signs a member in and opens an event from the schedule. It checks the event's time range,
 * description and unchecked bookmark. It then taps the bookmark and checks the confirmation text,
 * the checked state and the server's favorite marks.
 */
package biz.i20.campuzcore.eventscreen.menu

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone, so that the drawer holds few entries.
@RunWith(RobolectricTestRunner::class)
class EventPageJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun theEventPageShowsItsTimesAndInfoAndItsBookmarkReachesTheServer() {
        host.launch()
        host.signInAsMember("olga@example.org")
        // Two scrolls bring the Schedule entry within reach in the drawer before it is tapped.
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "tap Schedule", "tap Product demo", "wait").forEach(host::step)
        val page = host.screen()
        assertTrue(page, "\"11:00 - 12:00\"" in page && "\"Hands-on demo of the new release.\"" in page && "@favorite_btn unchecked" in page)

        host.step("tap @favorite_btn")
        assertTrue(host.screen(), "\"Added to bookmarks\"" in host.screen() && "@favorite_btn checked" in host.screen())
        // The set under favorite:701 must equal event/7003 alone, so any other mark stored under
        // that key fails the test.
        assertEquals(setOf("event/7003"), host.server.marks["favorite:701"])
    }
}
