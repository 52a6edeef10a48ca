/*
 * Opens an event from Program by day and taps Share. It then checks that a chooser wrapping a
 * plain-text SEND intent leaves the app and carries the event's name.
 */
package biz.i20.campuzcore.util

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Share on an event's page hands the event's text to the phone's chooser.
@RunWith(RobolectricTestRunner::class)
class ShareJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anEventIsSharedThroughTheChooser() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Program by day", "tap Product demo", "wait", "tap Share").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "opens outside the app: android.intent.action.CHOOSER android.intent.action.SEND text/plain" in screen)
        // substringAfter limits the name check to text after CHOOSER, so the title on the event
        // page itself does not count.
        assertTrue(screen, "Product demo" in screen.substringAfter("CHOOSER"))
    }
}
