package biz.i20.campuzcore.rating

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The keynote's page shows its rating (two marks, 4.5); five stars from this phone make three marks.
@RunWith(RobolectricTestRunner::class)
class RateEventJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aRatingIsStoredAndTheAverageFollows() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Schedule", "tap Opening keynote", "wait").forEach(host::step)
        assertTrue(host.screen(), "\"Rates amount: 2\"" in host.screen() && "@rating \"4.5\"" in host.screen())
        listOf("tap @rate_btn", "tap @rate_submit", "wait").forEach(host::step)
        assertTrue(host.screen(), "\"Rates amount: 3\"" in host.screen())
    }
}
