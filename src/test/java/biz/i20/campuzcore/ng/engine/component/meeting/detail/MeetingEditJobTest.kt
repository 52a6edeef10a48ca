/*
 * The meeting's author opens it, switches to the edit form through the ic_edit_new icon and
 * retitles it. The test then checks that the server updated meeting 7102 in place, kept its
 * participants, and that the page shows the new title.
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

// The whole seed: the form needs a place that takes meetings (Irina is the author of "Coffee with Irina").
@RunWith(RobolectricTestRunner::class)
class MeetingEditJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theAuthorEditsHerMeetingAndTheServerAndThePageKeepTheNewTitle() {
        host.launch()
        host.signInAsMember("irina@example.org")
        listOf("tap @nav_btn", "wait", "tap Meetings", "wait", "tap Coffee with Irina", "wait", "tap icon ic_edit_new", "wait").forEach(host::step)
        // The edit form opens pre-filled with the current topic and description.
        assertTrue(host.screen(), "TextInputEditText \"Coffee with Irina\"" in host.screen() && "\"Catch up before the keynote.\"" in host.screen())

        // Two waits follow the submit before the server and the page are checked.
        listOf("type \"Meeting topic\" Coffee and cake", "tap @btn_create", "wait", "wait").forEach(host::step)
        assertEquals("Coffee and cake", host.server.entity("meeting", 7102)!!.get("name").asString)
        // Counting titles that start with Coffee catches an edit that posts a new meeting instead
        // of updating 7102.
        assertEquals(1, host.server.entities["meeting"]!!.values.count { it.get("name").asString.startsWith("Coffee") })
        val participants = host.server.entity("meeting", 7102)!!.getAsJsonArray("participants").map { it.asJsonObject }
        // The participants must keep their order and statuses after the edit: 703 as author, then
        // 701 as accepted.
        assertEquals(participants.toString(), listOf(703 to "author", 701 to "accepted"), participants.map { it.get("id").asInt to it.get("status").asString })
        assertTrue(host.screen(), "@title \"Coffee and cake\"" in host.screen())
    }
}
