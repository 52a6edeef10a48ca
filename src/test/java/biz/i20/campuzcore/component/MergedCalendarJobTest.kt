/*
 * Builds a seed from four named parts and merges in a component entry that turns on useMyMeetings
 * and useContest. It then signs a member in and opens today's cell in the calendar. The test
 * passes only if that day's screen names both contests beside the event.
 */
package biz.i20.campuzcore.component

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import standin.start.signInAsMember
import java.time.LocalDate
import java.time.ZoneOffset

// Without the lists area's "updateEventsFromServer", the calendar merges the local events with the user's schedule and
// the server's contests, as its component asks (useMyMeetings, useContest).
@RunWith(RobolectricTestRunner::class)
class MergedCalendarJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "schedule", "polls", "accounts").also {
        // The merged object sets the two flags on the component with id 7912, so the calendar has
        // to read them from that entry.
        StandInServer.merge(it, JsonParser.parseString("""{"project": {"component": [{"id": 7912, "useMyMeetings": true, "useContest": true}]}}""").asJsonObject)
    })

    @After
    fun stop() = host.stop()

    @Test
    fun theCalendarDayListsTheRunningContestsBesideItsEvents() {
        host.launch()
        host.signInAsMember("pavel@example.org")
        // The day cell is tapped by the bare day-of-month of the UTC date. On the 14th, for
        // example, the step is "tap 14".
        listOf("tap @nav_btn", "wait", "tap Calendar", "wait", "tap ${LocalDate.now(ZoneOffset.UTC).dayOfMonth}", "wait").forEach(host::step)
        val today = host.screen()
        assertTrue(today, "\"Photo contest\"" in today && "\"Hackathon\"" in today && "\"Live panel: cities of tomorrow\"" in today)
    }
}
