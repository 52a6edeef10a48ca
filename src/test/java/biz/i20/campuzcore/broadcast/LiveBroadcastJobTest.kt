/*
 * Opens the clip screen from the drawer and taps Watch live. The screen must then hold the player
 * view with its pause control showing and no top-bar title, that is, video covering the screen.
 */
package biz.i20.campuzcore.broadcast

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The playing stream's live video, full screen, from the clip screen.
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theClipScreenOpensThePlayingStreamFullScreen() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Clip a synopsis")
        host.step("wait")
        host.step("tap Watch live")
        val screen = host.screen()
        assertTrue(screen, "PlayerView @video" in screen && "@exo_pause" in screen && "@component_top_bar_title" !in screen)
    }
}
