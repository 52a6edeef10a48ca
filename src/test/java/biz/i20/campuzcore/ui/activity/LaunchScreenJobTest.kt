package biz.i20.campuzcore.ui.activity

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The start: the manifest's application and launcher against the stand-in server with the default seed.
@RunWith(RobolectricTestRunner::class)
class LaunchScreenJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theLauncherOpensTheSeededEventsFirstScreen() {
        val screen = host.launch().screen()
        assertTrue(screen, screen.startsWith("== ScreenActivity"))
        assertTrue(screen, "The event opens at nine in Hall A." in screen)
    }
}
