package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// An editorial synopsis watched from the feed: its text under the player, and the users' synopses of its stream by play time.
@RunWith(RobolectricTestRunner::class)
class SynopsisWatchJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anEditorialSynopsisPlaysWithTheUsersSynopsesOfItsStream() {
        host.launch()
        listOf("tap @nav_btn", "wait").forEach(host::step)
        repeat(SynopsisJobTest.SCROLLS) { host.step("scroll") }
        listOf("tap Editorial feed", "wait", "tap @preview", "wait", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "PlayerView @video" in screen && "@info_text \"Editorial cut of the #keynote\"" in screen)
        assertTrue(screen, "@title \"Roadmap slide\"" in screen && "@title \"Q&A moment\"" in screen)
    }
}
