package biz.i20.fire_android.broadcast.live

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.net.URL

// In live mode a press on the fire button sends a "fire" reaction; the live act and the screen's count then count it.
@RunWith(RobolectricTestRunner::class)
class FireReactionJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun pressingTheFireButtonSendsAReaction() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Media boxes", "tap Hall B box", "wait", "tap Live").forEach(host::step)
        host.step("drag @fire_button 0.5,0.5 0.5,0.5")
        val live = URL(host.server.baseUrl.replace("api/v2/", "api/v1/fire/broadcast/active")).readText()
        assertTrue(live, "\"fires_count\":1" in live)
        assertTrue(host.screen(), "@fire_amount \"1\"" in host.screen())
        host.step("wait")
        assertTrue(host.screen(), "@fire_amount \"1\"" in host.screen())
    }
}
