/*
 * Opens the comments of the keynote post in Speakers' lounge and checks that the post's text heads
 * the page. It then sends a comment and expects "1 comment" and the text on screen, plus a stored
 * comment on the server.
 */
package biz.i20.campuzcore.comments

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera opens the comments of a chat post and writes one.
@RunWith(RobolectricTestRunner::class)
class CommentJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aCommentWrittenOnAPostIsStoredAndListed() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Chats",
            "tap Speakers' lounge", "tap Comment").forEach(host::step)
        assertTrue(host.screen(), "@text \"Slides of the keynote are up #keynote\"" in host.screen())
        listOf("type @input Great slides", "tap @send", "wait").forEach(host::step)
        assertTrue(host.screen(), "\"1 comment\"" in host.screen() && "\"Great slides\"" in host.screen())
        // The comment points at its post through the subject string "post/9402", so the match is
        // on that string.
        assertTrue(host.server.entities["comment"]!!.values.any { it.get("subject").asString == "post/9402" && it.get("info").asString == "Great slides" })
    }
}
