/*
 * Opens the hour-based program and gathers its rows across scrolls. It then drags the range bar's
 * right end leftward and gathers again, checking that only morning events remain.
 */
package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The lists seed's Program by hour: the events under an hour range bar from 8 to 20.
@RunWith(RobolectricTestRunner::class)
class TimelineJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    private fun rows(): String = StringBuilder(host.screen()).apply { repeat(8) { host.step("scroll @list"); append(host.screen()) } }.toString()

    @Test
    fun draggingTheRightPinToElevenLeavesTheMorningsEvents() {
        listOf("tap @nav_btn", "wait", "tap Program by hour").forEach(host::step)
        val all = rows()
        assertTrue(all, "@title \"Networking dinner\"" in all && "@title \"Opening keynote\"" in all)
        // The drag runs from the bar's right edge to a quarter of its width, at mid-height. On a
        // bar from 8 to 20 that lands at 8 + 0.25 × 12 = 11.
        host.step("drag @range_bar 1,0.5 0.25,0.5")
        val morning = rows()
        assertTrue(morning, "@title \"Opening keynote\"" in morning && "@title \"Registration\"" in morning)
        assertFalse(morning, "Networking dinner" in morning || "Closing talk" in morning)
    }
}
