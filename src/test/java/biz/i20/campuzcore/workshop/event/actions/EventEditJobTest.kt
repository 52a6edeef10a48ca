/*
 * Opens the same event in the workshop and checks its name field. It types a new name, taps
 * Update, then checks both the server's stored name and the saved message.
 */
package biz.i20.campuzcore.workshop.event.actions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventEditJobTest {

    private val host = EventEditSteps.host()

    @After
    fun stop() = host.stop()

    @Test
    fun theEditedNameIsSavedOnTheServer() {
        EventEditSteps.openTheWorkshop(host)
        assertTrue(host.screen(), "@input \"Product demo\"" in host.screen())
        // The type step names its field by its quoted label. The wait comes before the server is
        // read.
        listOf("type \"Event title\" Product demo, second run", "tap Update", "wait").forEach(host::step)
        assertEquals("Product demo, second run", host.server.entity("event", 7003)!!.get("name").asString)
        assertTrue(host.screen(), "\"The event is saved\"" in host.screen())
    }
}
