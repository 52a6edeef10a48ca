/*
 * Signs Vera in by e-mail and creates a discussion from the drawer. It checks the success message,
 * then the channel stored on the server, then the title in her chat list.
 */
package biz.i20.campuzcore.channel.create

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera creates a discussion with a title and a description; it is stored and listed among her chats.
@RunWith(RobolectricTestRunner::class)
class ChannelCreateJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aNewDiscussionIsCreatedAndListed() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap New discussion",
            "type @topic Night owls", "type @description For late talks", "tap Create").forEach(host::step)
        assertTrue(host.screen(), "Successfully created channel" in host.screen())
        // The stored channel is found by name among all channel entities; single fails if none or
        // more than one has that name.
        val stored = host.server.entities["channel"]!!.values.single { it.get("name")?.asString == "Night owls" }
        assertTrue(stored.toString(), stored.get("info").asString == "For late talks" && stored.get("channelType").asString == "discussion")
        listOf("wait", "tap @nav_btn", "wait", "tap Chats").forEach(host::step)
        assertTrue(host.screen(), "\"Night owls\"" in host.screen())
    }
}
