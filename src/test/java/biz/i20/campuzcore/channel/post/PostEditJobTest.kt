/*
 * Long-presses Vera's post 9400, edits it, and checks the new text on screen and in the server's
 * post map under the same key. It then deletes the post and checks that the text and the key are
 * both gone. An edit is expected to keep the post's id rather than store a new post.
 */
package biz.i20.campuzcore.channel.post

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera long-presses her own post in a chat, edits it, then deletes it; the stand-in keeps each change.
@RunWith(RobolectricTestRunner::class)
class PostEditJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun myPostIsEditedThenDeleted() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Chats",
            "tap Networking", "hold Who is up for a run at seven?", "tap Edit", "type @input Who is up for a run at six?",
            "tap @action", "wait").forEach(host::step)
        assertTrue(host.screen(), "@message_text \"Who is up for a run at six?\"" in host.screen())
        assertTrue(host.server.entities["post"]!![9400]!!.get("info").asString == "Who is up for a run at six?")
        // The hold targets the edited text because the original text is no longer on screen.
        listOf("hold Who is up for a run at six?", "tap Delete", "wait").forEach(host::step)
        assertFalse(host.screen(), "run at six" in host.screen())
        assertFalse(host.server.entities["post"]!!.containsKey(9400))
    }
}
