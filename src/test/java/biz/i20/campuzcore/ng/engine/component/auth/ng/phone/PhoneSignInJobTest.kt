/*
 * Signs in on the Phone tab with a code that the test reads back from the server's sentCodes, then
 * checks the success text and the current user id 604.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The sign-in page's Phone tab: the server texts a code, typed back in.
@RunWith(RobolectricTestRunner::class)
class PhoneSignInJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theTextedCodeSignsIn() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Phone", "type @phone 9000000604", "tap @agreement_cb",
            "tap @send_password").forEach(host::step)
        // The phone is typed as ten digits, but the code is looked up under +79000000604, so the
        // server must have received the number with that prefix. A missing key would type the text
        // null into the code field.
        host.step("type @code ${host.server.sentCodes["+79000000604"]}")
        host.step("tap @btn_login")
        assertTrue(host.screen(), "@text \"Authorization success\"" in host.screen())
        assertEquals(604, UserManager.getCurrent().getUserInfo().id)
    }
}
