/*
 * Opens the keynote cut from the editorial feed three times, toggling its like between visits.
 * Each time the synopsis opens again, the test checks the like count and state. The helper walks
 * drawer, scrolls, feed and preview, then returns the screen. Each toggle is followed by two backs
 * before the next walk reopens the drawer.
 */
package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// An editorial synopsis liked, then unliked, under its player: the server keeps each, so the synopsis opened again shows it.
@RunWith(RobolectricTestRunner::class)
class SynopsisLikeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun watchTheKeynoteCut(): String {
        listOf("tap @nav_btn", "wait").forEach(host::step)
        repeat(SynopsisJobTest.SCROLLS) { host.step("scroll") }
        listOf("tap Editorial feed", "wait", "tap @preview", "wait").forEach(host::step)
        return host.screen()
    }

    @Test
    fun aLikeAndAnUnlikeStayWhenTheSynopsisOpensAgain() {
        host.launch()
        // watchTheKeynoteCut() is the first argument, so it runs before host.screen() is read for
        // the condition. The count goes 3, then 4 after the like, then back to 3 after the unlike.
        assertTrue(watchTheKeynoteCut(), "@likes \"3\" unchecked" in host.screen())
        listOf("tap @likes", "wait", "back", "back").forEach(host::step)
        assertTrue(watchTheKeynoteCut(), "@likes \"4\" checked" in host.screen())
        listOf("tap @likes", "wait", "back", "back").forEach(host::step)
        assertTrue(watchTheKeynoteCut(), "@likes \"3\" unchecked" in host.screen())
    }
}
