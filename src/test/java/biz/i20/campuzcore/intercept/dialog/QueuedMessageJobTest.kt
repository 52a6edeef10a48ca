/*
 * Covers a message push tapped when no activity is left. The push arrives while the app runs and
 * two back presses then close it. Tapping the notification must start ScreenActivity on Home and
 * show the held message dialog over it.
 */
package biz.i20.campuzcore.intercept.dialog

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A message push tapped after the app was left: the app starts afresh and the message waits for its first screen.
@RunWith(RobolectricTestRunner::class)
class QueuedMessageJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theMessageShowsOverTheFirstScreenOnceTheAppHasStarted() {
        listOf("""push {"title": "Doors open", "params": "{\"info\": \"Hall B opens at ten.\"}"}""", "back", "back").forEach(host::step)
        // The two back presses must leave no activity, so the tap below starts the app afresh
        // rather than reaching a running screen.
        assertTrue(host.screen(), "== (no activity)" in host.screen())
        host.step("tap notification Doors open")
        val screen = host.screen()
        assertTrue(screen, "== ScreenActivity" in screen && "@component_top_bar_title \"Home\"" in screen)
        // The dialog is checked on the same dump as the Home title, so it shows over the first
        // screen, not in place of it.
        assertTrue(screen, "@alertTitle \"Doors open\"" in screen && "@message \"Hall B opens at ten.\"" in screen)
        host.step("tap OK")
        assertTrue(host.screen(), "== dialog" !in host.screen())
    }
}
