package biz.i20.fire_android.broadcast.live

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Live mode of a media box's broadcast: the fire button and the comment field; a comment is sent as a reaction.
@RunWith(RobolectricTestRunner::class)
class LiveCommentJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun liveModeSendsACommentAsAReaction() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Media boxes", "tap Hall B box", "wait", "tap Live").forEach(host::step)
        assertTrue(host.screen(), "@fire_button" in host.screen() && "@fire_amount \"0\"" in host.screen())
        host.step("type @comment Great talk")
        host.step("tap @send")
        val screen = host.screen()
        assertTrue(screen, "toast: Comment sent" in screen && "Great talk" !in screen)
    }
}
