/*
 * Without signing in, opens a place from Quick links and taps its phone icon. It then checks that
 * the screen reports a DIAL intent with the place's tel: number leaving the app.
 */
package biz.i20.campuzcore.util

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A phone number on a place's page hands the number to the phone's dialler.
@RunWith(RobolectricTestRunner::class)
class DialJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPlacesPhoneNumberOpensTheDialler() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Quick links", "tap @image", "tap Conference hall", "tap @phone").forEach(host::step)
        val screen = host.screen()
        // Action and number are matched in one string, so both must appear on the same reported
        // line.
        assertTrue(screen, "opens outside the app: android.intent.action.DIAL tel:+15550111" in screen)
    }
}
