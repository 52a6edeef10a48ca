/*
 * Collects the splash progress values emitted during one launch and checks their order and their
 * final value. The subscription is made before the launch, so no early value is missed.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.ui.activity.LaunchScreenProgressWatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The splash's ring follows the download of the event's data: project/info's bytes fill its first third.
@RunWith(RobolectricTestRunner::class)
class ProgressJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theSplashRingFollowsTheEventDataDownload() {
        val seen = mutableListOf<Float>()
        LaunchScreenProgressWatcher.onProgressChanged().subscribe { seen += it }
        host.launch()
        // A list equal to its sorted copy never drops below an earlier value, though repeated
        // values are allowed.
        assertTrue(seen.toString(), seen.isNotEmpty() && seen == seen.sorted())
        // The final value must be 0.33 within 0.001.
        assertEquals(0.33f, seen.last(), 0.001f)
    }
}
