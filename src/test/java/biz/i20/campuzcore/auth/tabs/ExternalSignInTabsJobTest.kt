package biz.i20.campuzcore.auth.tabs

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// A sign-in page whose settings allow the outside services (redirect, SPbILF, University 2035) beside e-mail: one tab each.
@RunWith(RobolectricTestRunner::class)
class ExternalSignInTabsJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun eachAllowedOutsideServiceHasItsTab() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Partner sign-in").forEach(host::step)
        val screen = host.screen()
        listOf("\"SPBILF\"", "\"Web\"", "\"Ostrov\"", "\"E-mail\"")
            .forEach { assertTrue(screen, "MaterialTextView $it" in screen) }
    }
}
