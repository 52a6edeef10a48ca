package biz.i20.campuzcore.auth.form

import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// Registration from the sign-in page's E-mail tab (agreement checked): the dialog refuses unequal passwords, then the new
// account is made on the server and signed in.
@RunWith(RobolectricTestRunner::class)
class RegistrationJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aNewAccountIsRegisteredAndSignedIn() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap E-mail", "tap @agreement_cb", "tap @register",
            "type @email newbie@example.org", "type @password pass1", "type @repeat_password pass2", "tap @enter_btn").forEach(host::step)
        assertTrue(host.screen(), "@enter_btn" in host.screen())
        listOf("type @repeat_password pass1", "tap @enter_btn").forEach(host::step)
        assertTrue(host.screen(), "@text \"Authorization success\"" in host.screen())
        val user = host.server.users.single { it.get("email")?.asString == "newbie@example.org" }
        assertEquals(user.get("id").asInt, UserManager.getCurrent().getUserInfo().id)
    }
}
