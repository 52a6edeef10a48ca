/*
 * Walks from the drawer to the playlists screen, checks its tabs and the first tab's act, then
 * opens that act to see its scenes. The host is created in the field but launched inside the test,
 * and stop() in @After acts on the same instance.
 */
package biz.i20.campuzcore.fireto.events

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Playlists in tabs from the drawer (the live-reaction module's playlists), then an act's scenes, its table of contents.
@RunWith(RobolectricTestRunner::class)
class PlaylistJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun eachPlaylistIsATabOfItsActsAndAnActWithScenesListsThem() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        // The drawer is scrolled four times before Playlists is tapped.
        repeat(4) { host.step("scroll") }
        host.step("tap Playlists")
        host.step("wait")
        val screen = host.screen()
        assertTrue(screen, "TabView desc \"Day one\"" in screen && "TabView desc \"Panels\"" in screen)
        assertTrue(screen, "@title \"Day one recap\"" in screen && "@date \"30:00\"" in screen)
        // The act's duration, 30:00, was already checked on the first screen; the recycler is
        // scrolled before the act is tapped.
        host.step("scroll @recycler")
        host.step("tap Day one recap")
        host.step("wait")
        // Both scene titles must appear on the act's page.
        assertTrue(host.screen(), "@title \"Morning keynote\"" in host.screen() && "@title \"Afternoon panels\"" in host.screen())
    }
}
