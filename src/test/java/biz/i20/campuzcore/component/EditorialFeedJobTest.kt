package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The editorial feed (video sets above the editors' synopses), then a video set (dossier): its full stream in tabs,
// the selected stream's editorial synopses listed below them.
@RunWith(RobolectricTestRunner::class)
class EditorialFeedJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theFeedShowsVideoSetsAndEditorialSynopsesAndAVideoSetOpensItsStreamsWithTheirSynopses() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(SynopsisJobTest.SCROLLS) { host.step("scroll") }
        host.step("tap Editorial feed")
        host.step("wait")
        val screen = host.screen()
        assertTrue(screen, "@title \"Day one\"" in screen && "@title \"Panels\"" in screen)
        assertTrue(screen, "@title \"Editorial cut of the #keynote\"" in screen)
        host.step("tap Panels")
        host.step("wait")
        val set = host.screen()
        assertTrue(set, "TabView desc \"Best of the #panel\"" in set && "TabView desc \"Panel wrap-up #panel #ai\"" in set)
        assertTrue(set, "@title \"Panel highlights\"" in set)
    }
}
