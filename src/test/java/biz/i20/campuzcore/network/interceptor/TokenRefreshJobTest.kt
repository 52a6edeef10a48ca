package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// Access tokens that last two seconds: once the user's has run out, the app refreshes it (PUT auth with the refresh
// token) before its next call, and My profile opens as before.
@RunWith(RobolectricTestRunner::class)
class TokenRefreshJobTest {

    private val host = AppHost(StandInServer.seed(AppHost.seedDir).apply { addProperty("tokenSeconds", 2) })

    @After
    fun stop() = host.stop()

    @Test
    fun anExpiredTokenIsRefreshedAndTheScreenLoads() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn").forEach(host::step)
        val first = UserManager.getCurrent().getAccessToken2()
        Thread.sleep(2500)
        listOf("tap @nav_btn", "wait", "tap My profile").forEach(host::step)
        assertTrue(host.screen(), "@name \"Boris\"" in host.screen())
        assertTrue(UserManager.getCurrent().getAccessToken2() != first)
    }
}
