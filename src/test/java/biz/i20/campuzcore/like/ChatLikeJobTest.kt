package biz.i20.campuzcore.like

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// From the start: Vera likes Nina's post in a chat; the count shows and the stand-in keeps her like.
@RunWith(RobolectricTestRunner::class)
class ChatLikeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aLikedPostShowsItsCount() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "wait", "tap E-mail", "wait", "type @email vera@example.org",
            "type @password chat-vera", "tap @agreement_cb", "tap @login_btn", "wait", "tap @nav_btn", "wait", "tap Chats",
            "tap Speakers' lounge", "tap @likes", "wait").forEach(host::step)
        assertTrue(host.screen(), "@likes \"1\" checked" in host.screen())
        assertTrue("9402" in host.server.marks["postlike:9101"].orEmpty())
    }
}
