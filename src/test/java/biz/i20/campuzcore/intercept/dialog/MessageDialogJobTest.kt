/*
 * Sends a message push to a running app, taps its notification, and checks that the message dialog
 * appears over the Home screen and that OK dismisses it.
 */
package biz.i20.campuzcore.intercept.dialog

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

@RunWith(RobolectricTestRunner::class)
class MessageDialogJobTest {

    private val host = AppHost(AppHost.seedOf("navigation")).launch()

    @After
    fun stop() = host.stop()

    @Test
    fun aTappedMessagePushShowsItsDialogOverTheScreen() {
        // The push's params field is itself a JSON string escaped inside the outer object, and its
        // info value becomes the dialog's message.
        host.step("""push {"title": "Doors open", "params": "{\"info\": \"Hall B opens at ten.\"}"}""")
        host.step("tap notification Doors open")
        val screen = host.screen()
        assertTrue(screen, "@alertTitle \"Doors open\"" in screen && "@message \"Hall B opens at ten.\"" in screen)
        assertTrue("@component_top_bar_title \"Home\"" in screen)
        host.step("tap OK")
        // After OK, no dialog section remains in the screen dump.
        assertTrue("== dialog" !in host.screen())
    }
}
