package biz.i20.campuzcore.like

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// From the start: Vera likes Nina's post in a chat; the count shows and the stand-in keeps her like.
@RunWith(RobolectricTestRunner::class)
class ChatLikeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aLikedPostShowsItsCount() {
        host.launch()
        host.signInByEmail("vera@example.org", "chat-vera")
        listOf("tap @nav_btn", "wait", "tap Chats",
            "tap Speakers' lounge", "tap @likes", "wait").forEach(host::step)
        assertTrue(host.screen(), "@likes \"1\" checked" in host.screen())
        assertTrue("9402" in host.server.marks["postlike:9101"].orEmpty())
    }
}
