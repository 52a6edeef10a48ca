package biz.i20.campuzcore.instance.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event-code page from the drawer: a code that no event has gets the stand-in's 404, shown as the wrong-code message.
@RunWith(RobolectricTestRunner::class)
class EventCodeJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aCodeThatNoEventHasIsRefused() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Enter event code", "type @code_input NOPE", "tap @send_code").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "\"The event code is wrong\"" in screen)
    }
}
