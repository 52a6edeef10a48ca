/*
 * Checks the two ways out of the map screen in one sequence. Hardware back first dismisses an open
 * place card, and only a second press returns Home. The top bar's nav button leaves at once. The
 * title helper reads a fresh screen dump on each call, so every assertion sees the state after the
 * step before it.
 */
package biz.i20.campuzcore.geomap

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Leaving the map: back first closes a tapped place's card, then returns Home; the top bar's back arrow leaves too.
@RunWith(RobolectricTestRunner::class)
class MapBackJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun title(name: String) = "@component_top_bar_title \"$name\"" in host.screen()

    @Test
    fun backClosesThePlaceCardThenLeavesTheMapAsTheArrowDoes() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        repeat(3) { host.step("scroll") }
        host.step("tap Map")
        // Tapping the marker labelled 8001 opens the place card, which shows up as the snippet
        // container.
        host.step("tap 8001")
        assertTrue(host.screen(), "@snippet_container" in host.screen())
        host.step("back")
        assertTrue(host.screen(), title("Map") && "@snippet_container" !in host.screen())
        // The second back leaves the map itself.
        host.step("back")
        assertTrue(host.screen(), title("Home"))
        host.step("tap Map")
        assertTrue(host.screen(), title("Map"))
        host.step("tap @nav_btn")
        assertTrue(host.screen(), title("Home"))
        // The missing 8001 marker confirms the map is gone, not merely retitled.
        assertFalse(host.screen(), "Button \"8001\"" in host.screen())
    }
}
