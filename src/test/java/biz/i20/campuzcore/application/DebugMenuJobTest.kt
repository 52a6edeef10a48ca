package biz.i20.campuzcore.application

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The dialer's secret code turns the debug menu on: the app restarts from its splash with the debug drawer in place.
@RunWith(RobolectricTestRunner::class)
class DebugMenuJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theSecretCodeRestartsTheAppWithTheDebugDrawer() {
        host.launch()
        assertFalse(host.screen().contains("@dd_drawer_layout"))
        host.step("broadcast android.provider.Telephony.SECRET_CODE android_secret_code://1234")
        val screen = host.screen()
        assertTrue(screen, "@dd_drawer_layout" in screen)
        assertTrue(screen, "The event opens at nine in Hall A." in screen)
    }
}
