/*
 * Rates an event from its page by dragging the stars in the dialog, then checks the label and
 * submits. It then checks the thank-you text, the rating count, the average and that the rate
 * button is gone.
 */
package biz.i20.campuzcore.dialog

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The polls seed turns rating on: an event's page rates it through the stars dialog.
@RunWith(RobolectricTestRunner::class)
class RateDialogJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun threeStarsAreSentAndTheEventsRatingShowsThem() {
        // The drag runs from a tenth to half of the bar's width. The later checks read that as
        // three stars: label "Good" and rating 3.0.
        listOf("tap @nav_btn", "wait", "tap Program by day", "tap Product demo", "wait", "tap @rate_btn",
            "drag @rating_bar 0.1,0.5 0.5,0.5").forEach(host::step)
        // Only the text after the dialog marker is searched, so the label must appear inside the
        // dialog.
        assertTrue(host.screen(), "@label \"Good\"" in host.screen().substringAfter("== dialog"))
        host.step("tap @submit")
        val screen = host.screen()
        assertTrue(screen, "== dialog" !in screen && "\"Thank you for your rating\"" in screen)
        assertTrue(screen, "@rates_amount \"Ratings: 1\"" in screen && "@rating \"3.0\"" in screen && "@rate_btn" !in screen)
    }
}
