/*
 * Opens the filter from the broadcast list's toolbar icon and checks that the Status page offers
 * four statuses, all unchecked. It then ticks Live and applies, which returns to the Broadcasts
 * list.
 */
package biz.i20.campuzcore.broadcast.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The broadcast list's status filter: each broadcast status a checkbox, a checked one applied back to the list.
@RunWith(RobolectricTestRunner::class)
class BroadcastStatusFilterJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theFilterOffersEachStatusAndAppliesTheCheckedOne() {
        host.launch()
        host.step("tap @nav_btn")
        host.step("wait")
        host.step("tap Broadcasts")
        host.step("wait")
        host.step("tap icon ic_filter_settings")
        host.step("tap Status")
        val filter = host.screen()
        // Each title must be followed by "unchecked", so a status that is missing or ticked by
        // default fails the whole check.
        assertTrue(filter, listOf("Finished", "Live", "Paused", "Planned").all { "@title \"$it\" unchecked" in filter })
        host.step("tap Live")
        assertTrue(host.screen(), "@title \"Live\" checked" in host.screen())
        host.step("tap Apply")
        assertTrue(host.screen(), "@component_top_bar_title \"Broadcasts\"" in host.screen())
    }
}
