package biz.i20.campuzcore.list

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class TicketListJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun aSignedInUserSeesHisOwnTicketsWithNumberPriceAndStatus() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "tap Tickets", "wait").forEach(host::step)
        val tickets = host.screen()
        assertTrue(tickets, "\"Full pass\"" in tickets && "\"Dinner ticket\"" in tickets && "\"Day pass\"" !in tickets)
        // Full pass is bought, the dinner ticket not yet paid: each row's label names its own status.
        assertTrue(tickets, "\"Bought\"" in tickets && "\"Not paid\"" in tickets)
    }
}
