package biz.i20.campuzcore.about

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The about page from the drawer: the app's label, version and build under the event's text.
@RunWith(RobolectricTestRunner::class)
class AboutJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theAboutPageShowsTheAppVersionAndBuild() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap About the app").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@version \"Version: 1.8.7\"" in screen)
        assertTrue(screen, "@build \"Build: 13\"" in screen)
    }
}
