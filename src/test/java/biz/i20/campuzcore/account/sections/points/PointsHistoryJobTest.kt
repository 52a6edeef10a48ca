/*
 * Signs in, opens the points history from the profile's points summary, and reads the screen
 * dump's text rows in order. Each expected transaction must appear as three consecutive rows:
 * category, title and points. That is how being listed under its category is checked.
 */
package biz.i20.campuzcore.account.sections.points

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInByEmail

// Points history (My profile, the points summary): Ann's transactions, each under its category.
@RunWith(RobolectricTestRunner::class)
class PointsHistoryJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun myTransactionsAreListedByCategory() {
        host.launch()
        host.signInByEmail("ann@example.org", "secret1")
        listOf("tap @nav_btn", "wait", "tap My profile", "wait", "tap @clickable_area", "wait").forEach(host::step)
        // Keeps only text-view lines and takes the text after the first quote, dropping the
        // closing quote.
        val rows = host.screen().lines().map { it.trim() }.filter { it.startsWith("MaterialTextView @") }
            .map { it.substringAfter("\"").removeSuffix("\"") }
        val history = listOf("Activities", "Keynote visit", "10")
        val ratings = listOf("Peer ratings", "Great talk", "2")
        // indexOfSubList returns -1 unless the three rows are adjacent and in this order.
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, history) >= 0)
        assertTrue(host.screen(), java.util.Collections.indexOfSubList(rows, ratings) >= 0)
    }
}
