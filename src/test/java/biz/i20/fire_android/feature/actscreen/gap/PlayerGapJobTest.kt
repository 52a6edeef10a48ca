package biz.i20.fire_android.feature.actscreen.gap

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A paused or ended broadcast plays nothing: the player's place shows the gap that says so, above the broadcast's info.
@RunWith(RobolectricTestRunner::class)
class PlayerGapJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPausedOrEndedBroadcastShowsItsGap() {
        host.launch()
        host.step("seed {\"media\": {\"broadcasts\": [{\"id\": 602, \"broadcastStatus\": \"paused\"}]}}")
        listOf("tap @nav_btn", "wait", "tap Broadcasts", "wait", "tap Panel: the next decade", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@text \"The broadcast is paused\"" in screen && "@status_tag \"Paused\"" in screen)
        // The live keynote ended on 16 December and may not be watched after its end.
        listOf("back", "tap Opening keynote live", "wait").forEach(host::step)
        assertTrue(host.screen(), "@text \"The broadcast is over\"" in host.screen())
    }
}
