/*
 * With only the navigation and schedule seeds, opens the day tabs. It checks that today's tab and
 * tomorrow's tab each list only their own event.
 */
package biz.i20.campuzcore.datetabs

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale

// The event with its schedule area alone (the schedule's dates move to today, so its tabs are named from today).
@RunWith(RobolectricTestRunner::class)
class DayTabsJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "schedule"))

    @After
    fun stop() = host.stop()

    @Test
    fun aDayTabShowsThatDaysEventsOnly() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Days", "wait").forEach(host::step)
        val today = host.screen()
        assertTrue(today, "\"Opening keynote\"" in today && "\"Product demo\"" !in today)

        // Tomorrow is counted from the UTC date. Its tab is tapped by the day number and the
        // English short weekday on two lines, for example "15\nTue".
        val day = LocalDate.now(ZoneOffset.UTC).plusDays(1)
        host.step("tap ${day.dayOfMonth}\n${day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)}")
        val tomorrow = host.screen()
        assertTrue(tomorrow, "\"Product demo\"" in tomorrow)
        assertFalse(tomorrow, "\"Opening keynote\"" in tomorrow)
    }
}
