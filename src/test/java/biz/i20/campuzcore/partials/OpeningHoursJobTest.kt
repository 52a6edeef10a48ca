/*
 * Opens the conference hall's page and builds the expected line for today from the device's
 * current weekday. It checks that the week view stays hidden until Opening hours is tapped. After
 * the tap it cuts the screen text down to the week and checks Saturday's hours and Sunday's cross.
 */
package biz.i20.campuzcore.partials

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.time.DayOfWeek
import java.time.LocalDate

// The screens seed: the conference hall's week, Monday to Saturday with hours, Sunday left out (a day off).
@RunWith(RobolectricTestRunner::class)
class OpeningHoursJobTest {

    /**
     * The host launches while the test instance is built, so each test starts with the app already
     * running.
     */
    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun thePlaceShowsTodaysHoursAndOpensItsWeek() {
        listOf("tap @nav_btn", "wait", "tap Venues", "tap Conference hall", "wait").forEach(host::step)
        // Mirrors the seed's week, and the result depends on the day the test runs. For example,
        // on a Friday the expected title is "Opening hours, today 09:00-17:00", and on a Sunday it
        // is "Opening hours, today day off".
        val today = when (LocalDate.now().dayOfWeek) {
            DayOfWeek.SUNDAY -> "day off"
            DayOfWeek.SATURDAY -> "10:00-16:00"
            DayOfWeek.FRIDAY -> "09:00-17:00"
            else -> "09:00-18:00"
        }
        assertTrue(host.screen(), "@title \"Opening hours, today $today\"" in host.screen())
        // Before the tap, no week view is on screen.
        assertTrue("@week" !in host.screen())
        host.step("tap Opening hours")
        // Keeps only the text between @week and the following @phone, so the day checks cannot
        // match text elsewhere on the page.
        val week = host.screen().substringAfter("@week").substringBefore("@phone")
        // The week view shows the hours on two lines, opening time above closing time.
        assertTrue(week, "@day_name \"SAT\"\n" in week && "\"10:00\n16:00\"" in week)
        // The cross must come after "SUN", so it marks Sunday and not an earlier day.
        assertTrue(week, "@day_name \"SUN\"\n" in week && "@cross" in week.substringAfter("SUN"))
    }
}
