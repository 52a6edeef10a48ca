/*
 * Opens an accepted meeting from the Meetings list and checks its status line, a participant name
 * and the cancel control. It then cancels after the confirmation and checks both the server's
 * participant status and the list the page returns to.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.detail

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class MeetingDetailJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun anAcceptedMeetingShowsItsStatusAndParticipantsAndIsCancelledAfterAConfirmation() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Meetings", "wait", "tap Coffee with Irina", "wait").forEach(host::step)
        val page = host.screen()
        assertTrue(page, "\"You accepted the invitation from Petrova Irina\"" in page && "@full_name \"Ivanova Olga\"" in page && "@cancel" in page)

        listOf("tap @cancel", "tap Ok", "wait").forEach(host::step)
        // Index 1 of the participants array is read as the signed-in member's entry, so this check
        // depends on the order in which the seed lists meeting 7102's participants.
        assertEquals("declined", host.server.entity("meeting", 7102)!!.getAsJsonArray("participants")[1].asJsonObject.get("status").asString)
        // After cancelling, the screen must drop the cancelled meeting but still list the other
        // one.
        assertTrue(host.screen(), "\"Coffee with Irina\"" !in host.screen() && "\"Partnership talk\"" in host.screen())
    }
}
