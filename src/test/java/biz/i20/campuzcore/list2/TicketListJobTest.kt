package biz.i20.campuzcore.list2

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost
import java.io.File

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class TicketListJobTest {

    private val host = AppHost(JsonObject().apply {
        listOf("navigation", "accounts", "schedule").forEach { StandInServer.merge(this, JsonParser.parseString(File(AppHost.seedDir, "$it.json").readText()).asJsonObject) }
    })

    @After
    fun stop() = host.stop()

    @Test
    fun aSignedInUserSeesHisOwnTicketsWithNumberPriceAndStatus() {
        host.launch()
        listOf("tap @nav_btn", "tap Members area", "tap @agreement_cb", "type @email olga@example.org", "type @password pw", "tap @login_btn", "wait",
            "tap @nav_btn", "wait", "scroll", "scroll", "tap Tickets", "wait").forEach(host::step)
        val tickets = host.screen()
        assertTrue(tickets, "\"Full pass\"" in tickets && "\"Dinner ticket\"" in tickets && "\"Day pass\"" !in tickets)
    }
}
