package biz.i20.fire_android.act.status

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Live mode watches its act's status: once the act has finished, live mode gives way to the act's player.
@RunWith(RobolectricTestRunner::class)
class ActStatusJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aFinishedActLeavesLiveModeForItsPlayer() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Media boxes", "tap Hall B box", "wait").forEach(host::step)
        host.step("seed {\"fire\": {\"acts\": [{\"id\": 702, \"meta\": {\"broadcast_status\": \"finish\"}}]}}")
        host.step("tap Live")
        host.step("wait")
        val screen = host.screen()
        assertTrue(screen, "@player_container" in screen && "SurfaceView" in screen && "@fire_button" !in screen)
    }
}
