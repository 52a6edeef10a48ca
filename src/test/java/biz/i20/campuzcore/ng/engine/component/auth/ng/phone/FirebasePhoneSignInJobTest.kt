package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// An event whose settings turn Firebase on: the Phone tab asks Firebase for the code; its
// stand-in refuses, and the page shows the refusal as the app maps an unknown Firebase error.
@RunWith(RobolectricTestRunner::class)
class FirebasePhoneSignInJobTest {

    private val host = AppHost(StandInServer.seed(AppHost.seedDir).apply {
        getAsJsonObject("project").getAsJsonObject("settings").addProperty("firebase", true)
    })

    @After
    fun stop() = host.stop()

    @Test
    fun firebasesRefusalIsShown() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Phone", "type @phone 9000000604", "tap @agreement_cb",
            "tap @send_password").forEach(host::step)
        assertTrue(host.screen(), "@text \"Unknown error\"" in host.screen())
        assertTrue(host.server.sentCodes.isEmpty())
    }
}
