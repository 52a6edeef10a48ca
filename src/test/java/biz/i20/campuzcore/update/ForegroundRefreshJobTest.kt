package biz.i20.campuzcore.update

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Back in the foreground, the app asks for the event's data again and shows what changed on the server meanwhile.
@RunWith(RobolectricTestRunner::class)
class ForegroundRefreshJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theEventsChangedDataShowsOnReturn() {
        host.launch()
        host.step("away")
        host.step("seed {\"project\": {\"component\": [{\"id\": 9020, \"name\": \"Home, day two\"}]}}")
        host.step("return")
        host.screen().let { assertTrue(it, "@component_top_bar_title \"Home, day two\"" in it) }
    }
}
