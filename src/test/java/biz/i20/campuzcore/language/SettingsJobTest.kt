package biz.i20.campuzcore.language

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The settings page from the drawer: a switch turned on is kept when the page opens again.
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aSwitchTurnedOnStaysOn() {
        host.launch()
        val open = listOf("tap @nav_btn", "wait", "tap Settings")
        open.forEach(host::step)
        host.screen().let { assertTrue(it, "@badge_switch \"Add events to the calendar\" unchecked" in it) }
        host.step("tap @badge_switch")
        host.step("back")
        open.forEach(host::step)
        host.screen().let { assertTrue(it, "@badge_switch \"Add events to the calendar\" checked" in it) }
    }
}
