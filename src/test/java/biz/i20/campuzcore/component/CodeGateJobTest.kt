package biz.i20.campuzcore.component

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// An event with an access code in its settings: the app asks for it first; a wrong code is refused, the right one opens it.
@RunWith(RobolectricTestRunner::class)
class CodeGateJobTest {

    private val host = AppHost(StandInServer.seed(AppHost.seedDir).apply {
        getAsJsonObject("project").getAsJsonObject("settings").addProperty("code", "HALL-A")
    })

    @After
    fun stop() = host.stop()

    @Test
    fun theEventOpensOnlyWithItsCode() {
        host.launch()
        assertTrue(host.screen(), "@code_input" in host.screen() && "Hall A." !in host.screen())
        listOf("type @code_input NOPE", "tap @send_code").forEach(host::step)
        assertTrue(host.screen(), "@message \"The event code is wrong\"" in host.screen())
        listOf("back", "type @code_input HALL-A", "tap @send_code").forEach(host::step)
        assertTrue(host.screen(), "@text \"The event opens at nine in Hall A.\"" in host.screen())
    }
}
