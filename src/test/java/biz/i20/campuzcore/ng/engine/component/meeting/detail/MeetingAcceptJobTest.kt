/*
 * An invitee opens a meeting from the Meetings list, sees the invite status and taps will_go. The
 * test then checks the page's new status and the participant entry the server keeps for user 702
 * in meeting 7101.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.detail

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone (one Pavel, the one Olga invited).
@RunWith(RobolectricTestRunner::class)
class MeetingAcceptJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun anInviteeAcceptsAndTheMeetingShowsItAndTheServerKeepsIt() {
        host.launch()
        host.signInAsMember("pavel@example.org")
        listOf("tap @nav_btn", "wait", "tap Meetings", "wait", "tap Partnership talk", "wait").forEach(host::step)
        assertTrue(host.screen(), "@status \"Ivanova Olga invites you\"" in host.screen())

        listOf("tap @will_go", "wait").forEach(host::step)
        // After accepting, both the new status line and the cancel control must be shown.
        assertTrue(host.screen(), "@status \"You accepted the invitation from Ivanova Olga\"" in host.screen() && "@cancel" in host.screen())
        // single fails if id 702 is missing from meeting 7101's participants or appears more than
        // once.
        val pavel = host.server.entity("meeting", 7101)!!.getAsJsonArray("participants").map { it.asJsonObject }.single { it.get("id").asInt == 702 }
        assertEquals("accepted", pavel.get("status").asString)
    }
}
