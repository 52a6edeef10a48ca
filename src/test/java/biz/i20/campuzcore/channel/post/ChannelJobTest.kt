package biz.i20.campuzcore.channel.post

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera signs in, opens Chats from the drawer, reads a channel and writes to it.
@RunWith(RobolectricTestRunner::class)
class ChannelJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun signInAndOpenChats() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait").forEach(host::step)
        repeat(6) { if ("\"Chats\"" !in host.screen()) host.step("scroll") }
        host.step("tap Chats")
    }

    @Test
    fun myChannelsComeNewestFirstAndAMessageSentShowsInTheChat() {
        signInAndOpenChats()
        val list = host.screen()
        // Igor wrote last in the personal chat, titled by his name; others' private chats are not listed.
        val order = listOf("\"Petrov Igor\"", "\"Networking\"", "\"Speakers' lounge\"", "\"Event feed\"").map(list::indexOf)
        assertTrue(list, order.all { it >= 0 } && order == order.sorted())

        host.step("tap Speakers' lounge")
        assertTrue(host.screen(), "\"Slides of the keynote are up #keynote\"" in host.screen())
        host.step("type @input See you at the bar")
        host.step("tap @action")
        host.step("wait")
        assertTrue(host.screen(), "@message_text \"See you at the bar\"" in host.screen())
        assertTrue(host.server.entities["post"]!!.values.any { it.get("channel").asInt == 9301 && it.get("info").asString == "See you at the bar" })
    }
}
