/*
 * Runs the event with only three seed areas and signs in as a member. It then opens a ticket from
 * the drawer and checks its price, number, purchase date and closing-documents entry, then opens
 * the invoice.
 */
package biz.i20.campuzcore.ticket.detail

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class TicketDetailJobTest {

    /**
     * seedOf builds the seed from only the navigation, accounts and schedule areas.
     */
    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun aTicketOpensWithItsPriceNumberDateOfPurchaseAndClosingDocuments() {
        host.launch()
        host.signInAsMember("olga@example.org")
        // Two scrolls bring Tickets into reach in the drawer.
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "tap Tickets", "wait", "tap Full pass", "wait").forEach(host::step)
        val ticket = host.screen()
        assertTrue(ticket, "\"120 EUR\"" in ticket && "\"A-0001\"" in ticket && "\"Closing documents\"" in ticket)
        // Bought at noon UTC on 1 December, a date the time zone doesn't change.
        assertTrue(ticket, "\"Date of purchase\"" in ticket && Regex("\"1 December \\d\\d:\\d\\d\"") in ticket)
        host.step("tap Closing documents")
        assertTrue(host.screen(), "@title \"Invoice\"" in host.screen())
    }
}
