package biz.i20.campuzcore.analytics

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.DirectoryRoutes
import standin.start.AppHost

// A broadcast's page opened: the event's Matomo tracker (its URL from the event's settings) gets the page-open event.
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun openingABroadcastIsTracked() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Broadcasts", "tap Opening keynote live", "wait").forEach(host::step)
        val hits = host.server.areas.filterIsInstance<DirectoryRoutes>().single().analyticsHits
        assertTrue(hits.toString(), hits.any { it["e_c"] == "broadcast" && it["e_a"] == "openPage" && it["idsite"] == "1" })
    }
}
