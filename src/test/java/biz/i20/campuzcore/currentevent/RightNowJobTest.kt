package biz.i20.campuzcore.currentevent

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event with its schedule, places and live-broadcast (the playlist's acts) areas alone.
@RunWith(RobolectricTestRunner::class)
class RightNowJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "schedule", "places", "fire"))

    @After
    fun stop() = host.stop()

    // The keynote act is on air from the exhibition hall, where the live panel runs all through the event.
    @Test
    fun theActOnAirShowsTheEventRunningAtItsPlace() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Right now", "wait").forEach(host::step)
        val now = host.screen()
        assertTrue(now, "@name \"Live panel: cities of tomorrow\"" in now && "@place \"Exhibition hall\"" in now && "\"Day one recap\"" in now)
    }
}
