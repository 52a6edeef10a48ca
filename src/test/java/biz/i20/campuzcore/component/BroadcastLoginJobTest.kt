package biz.i20.campuzcore.component

import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The broadcast module's login form (drawer, "Broadcast login": an auth screen with bmLogin): a wrong password is refused, the right one signs in.
@RunWith(RobolectricTestRunner::class)
class BroadcastLoginJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Broadcast login", "type @email Ann@example.org", "type @password wrong",
            "tap @login_btn").forEach(host::step)
        assertTrue(host.screen(), "@text \"Unauthorized\"" in host.screen())
        listOf("type @password secret1", "tap @login_btn").forEach(host::step)
        assertTrue(host.screen(), "\"The event opens at nine in Hall A.\"" in host.screen())
        assertEquals(601, UserManager.getCurrent().getUserInfo().id)
    }
}
