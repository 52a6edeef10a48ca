package biz.i20.campuzcore.push.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start: Vera duplicates a planned push from its row's menu, rewrites the message and sends the new push.
@RunWith(RobolectricTestRunner::class)
class PushComposeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aDuplicatedPushIsRewrittenAndSent() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "wait", "tap E-mail", "wait", "type @email vera@example.org",
            "type @password chat-vera", "tap @agreement_cb", "tap @login_btn", "wait", "tap @nav_btn", "wait", "tap Push messages",
            "tap @actions", "tap Duplicate", "type @message_input The closing party moves to 20:00", "tap Send push", "wait").forEach(host::step)
        val sent = host.server.entities["push"]!!.values.single { it.get("message").asString == "The closing party moves to 20:00" }
        assertTrue(sent.toString(), sent.get("id").asInt != 9702 && sent.get("fixedDate").asLong == 1893456000L && sent.getAsJsonArray("uids").size() == 2)
    }
}
