/*
 * Opens the calendar from the drawer, taps today's day number, and expects two of the schedule's
 * events listed for that day and a third one absent.
 */
package biz.i20.campuzcore.calendar

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.time.LocalDate
import java.time.ZoneOffset

// The event with its schedule area alone (the schedule's dates move to today).
@RunWith(RobolectricTestRunner::class)
class CalendarJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun aDayPickedInTheCalendarListsThatDaysEvents() {
        host.launch()
        // The tapped label is today's day of month taken in UTC, for example "14" on the
        // fourteenth.
        listOf("tap @nav_btn", "wait", "tap Calendar", "wait", "tap ${LocalDate.now(ZoneOffset.UTC).dayOfMonth}", "wait").forEach(host::step)
        val today = host.screen()
        assertTrue(today, "\"Live panel: cities of tomorrow\"" in today && "\"Expo day\"" in today && "\"Product demo\"" !in today)
    }
}
