/*
 * Drives the new-meeting form over the full seed. Submitting it empty must show the topic warning.
 * The form is then filled with a topic and one participant found by search, and the meeting entity
 * the server stored is checked.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.create

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

@RunWith(RobolectricTestRunner::class)
class MeetingCreateJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    // A meeting without a topic is refused; with a topic and a picked participant it is posted.
    @Test
    fun aMeetingWithATopicAndAParticipantIsStored() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap New meeting", "wait", "tap @btn_create").forEach(host::step)
        // This warning is dismissed by the OK tap before the form is filled in.
        assertTrue(host.screen(), "\"Please enter the meeting topic\"" in host.screen())
        listOf("tap OK", "type \"Meeting topic\" Booth tour", "tap Choose participants", "type @search_view orl",
            "tap Orlov Boris", "tap icon ic_done", "tap @btn_create").forEach(host::step)
        // single fails if no stored meeting is named Booth tour, or if more than one is, so a
        // double post is caught here.
        val meeting = host.server.entities["meeting"]!!.values.single { it.get("name").asString == "Booth tour" }
        // No step picks a place, yet the stored meeting must carry place 8001.
        assertEquals(8001, meeting.get("place").asInt)
        // The participant with id 602 is the one picked after searching orl.
        assertTrue(meeting.toString(), meeting.getAsJsonArray("participants").any { it.asJsonObject.get("id").asInt == 602 })
        assertTrue(host.screen(), "\"Meeting created\"" in host.screen())
    }
}
