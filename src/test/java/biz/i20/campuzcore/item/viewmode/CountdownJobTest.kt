/*
 * Opens the countdown banner and compares its day count with one computed from the current clock.
 */
package biz.i20.campuzcore.item.viewmode

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.time.Duration
import java.time.Instant
import kotlin.math.roundToLong

// The directory seed's countdown banner: the doors open on 1 January 2030 (epoch 1893456000).
@RunWith(RobolectricTestRunner::class)
class CountdownJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theBannerCountsTheDaysLeftUnderTheEventsText() {
        listOf("tap @nav_btn", "wait", "tap Doors countdown").forEach(host::step)
        // Whole hours are divided by 24 and rounded to the nearest day: 1000 days and 13 hours is
        // 24013 hours, or 1000.54 days, which is shown as 1001.
        val days = (Duration.between(Instant.now(), Instant.ofEpochSecond(1893456000)).toHours() / 24f).roundToLong()
        val screen = host.screen()
        // The label, the amount and the unit are separate views, each checked by its id.
        assertTrue(screen, "@label \"The doors open in\"" in screen && "@amount_text \"$days\"" in screen && "@unit_text \"days\"" in screen)
    }
}
