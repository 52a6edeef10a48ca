/*
 * A member marks a schedule row as a favourite and finds only that event in My schedule, with the
 * server keeping the mark. An alarm then shows its notification, and unmarking it empties the
 * server's set.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone: the third row of the schedule is tomorrow's product demo.
@RunWith(RobolectricTestRunner::class)
class MyScheduleJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun anAddedEventIsInMyScheduleAndOnTheServerItsReminderFiresAndItIsRemovedAgain() {
        host.launch()
        host.signInAsMember("olga@example.org")
        // The #3 suffix picks the third favorite_button on the Schedule page.
        listOf("tap @nav_btn", "wait", "tap Schedule", "wait", "tap @favorite_button#3", "wait", "tap @nav_btn", "wait", "tap My schedule", "wait").forEach(host::step)
        val mine = host.screen()
        assertTrue(mine, "\"Product demo\"" in mine && "\"Opening keynote\"" !in mine)
        // The server keeps the marks as a set under schedule:701, here event/7003 only.
        assertEquals(setOf("event/7003"), host.server.marks["schedule:701"])

        host.step("alarm")
        val reminded = host.screen()
        // The screen dump must hold a notification line that mentions the event.
        assertTrue(reminded, Regex("notification: .*Product demo").containsMatchIn(reminded))

        // On My schedule the single favorite_button needs no index. Tapping it again unmarks the
        // event.
        listOf("tap @favorite_button", "wait").forEach(host::step)
        // Unmarking leaves an empty set under the key rather than removing the key.
        assertEquals(emptySet<String>(), host.server.marks["schedule:701"])
    }
}
