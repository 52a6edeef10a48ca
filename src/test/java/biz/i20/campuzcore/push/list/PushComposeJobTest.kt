/*
 * Launches and signs in by email. One list of steps then opens the push manager, duplicates a push
 * from its actions menu, retypes the message and sends it. The result is read back from the
 * server's stored push entities rather than from the screen.
 */
package biz.i20.campuzcore.push.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera duplicates a planned push from its row's menu, rewrites the message and sends the new push.
@RunWith(RobolectricTestRunner::class)
class PushComposeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aDuplicatedPushIsRewrittenAndSent() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Push messages",
            "tap @actions", "tap Duplicate", "type @message_input The closing party moves to 20:00", "tap Send push", "wait").forEach(host::step)
        // single fails if no stored push carries the new message, and also if more than one does.
        val sent = host.server.entities["push"]!!.values.single { it.get("message").asString == "The closing party moves to 20:00" }
        // The sent push's id must differ from 9702.
        assertTrue(sent.toString(), sent.get("id").asInt != 9702 && sent.get("fixedDate").asLong == 1893456000L && sent.getAsJsonArray("uids").size() == 2)
    }
}
