/*
 * Opens an event in the workshop through EventEditSteps and deletes it with confirmation. It then
 * checks the server no longer holds event 7003 and the screen confirms the deletion.
 */
package biz.i20.campuzcore.workshop.event.actions

import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventDeleteJobTest {

    private val host = EventEditSteps.host()

    @After
    fun stop() = host.stop()

    @Test
    fun aConfirmedDeletionRemovesTheEventFromTheServer() {
        EventEditSteps.openTheWorkshop(host)
        listOf("tap Delete", "tap OK").forEach(host::step)
        // A null from entity is taken to mean the delete reached the server.
        assertNull(host.server.entity("event", 7003))
        assertTrue(host.screen(), "\"Event deleted\"" in host.screen())
    }
}
