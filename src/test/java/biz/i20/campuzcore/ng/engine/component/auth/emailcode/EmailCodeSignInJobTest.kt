package biz.i20.campuzcore.ng.engine.component.auth.emailcode

import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The sign-in page's first tab: a code mailed to the address, typed back in.
@RunWith(RobolectricTestRunner::class)
class EmailCodeSignInJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theMailedCodeSignsInAndAWrongOneIsRefused() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "type @email clara@example.org", "tap @agreement_cb", "tap @send_code",
            "type @code 0", "tap @btn_login").forEach(host::step)
        assertTrue(host.screen(), "@btn_login" in host.screen())
        assertEquals(0, UserManager.getCurrent().getUserInfo().id)
        host.step("type @code ${host.server.sentCodes["clara@example.org"]}")
        host.step("tap @btn_login")
        assertEquals(603, UserManager.getCurrent().getUserInfo().id)
        // The page stays (the presenter's success does nothing more); the drawer's profile shows who signed in.
        listOf("tap @nav_btn", "wait", "tap My profile").forEach(host::step)
        assertTrue(host.screen(), "@name \"Clara\"" in host.screen())
    }
}
