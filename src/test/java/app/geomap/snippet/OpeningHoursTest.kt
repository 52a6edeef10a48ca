/*
 * Pins down how OpeningHours formats days and how GeoMapOpeningHours sorts them. Adjacent days
 * merge into a range, separate days are joined by commas, and a day without times reads as a day
 * off.
 */
package app.geomap.snippet

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Locale

// A plain Application: the rules under test need none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpeningHoursTest {

    @Before
    fun useEnglishDayNames() {
        // The expected strings use English day abbreviations, so the default locale is set before
        // each test.
        Locale.setDefault(Locale.US)
    }

    private fun day(name: String, calendarDay: Int, start: String?, end: String?) =
        GeoMapOpeningHours(name, calendarDay, start, end)

    @Test
    fun adjacentDaysShareOneLineWithTheLastTime() {
        val hours = OpeningHours(listOf(
            day("monday", Calendar.MONDAY, "09:00", "18:00"),
            day("tuesday", Calendar.TUESDAY, "10:00", "17:00")
        ))
        // Monday and Tuesday are adjacent and share one range. The line shows Tuesday's
        // 10:00-17:00, not Monday's 09:00-18:00.
        assertEquals("Mon - Tue 10:00-17:00", hours.formatHours(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun scatteredDaysAreListedAndADayOffSaysSo() {
        val ctx = RuntimeEnvironment.getApplication()
        val hours = OpeningHours(listOf(
            day("monday", Calendar.MONDAY, null, null),
            day("friday", Calendar.FRIDAY, null, null)
        ))
        // Monday and Friday are not adjacent, so they are joined by a comma with no space. Null
        // start and end times make both days off.
        assertEquals("Mon,Fri - Day off", hours.formatHours(ctx))
    }

    @Test
    fun daysSortByWeekThenByStartTime() {
        val sorted = listOf(
            day("friday", Calendar.FRIDAY, "08:00", "12:00"),
            day("monday", Calendar.MONDAY, null, null),
            day("monday", Calendar.MONDAY, "09:00", "10:00")
        ).sorted()
        // Monday sorts before Friday. Of the two Mondays, the one with hours comes before the day
        // off.
        assertEquals(listOf("monday" to true, "monday" to false, "friday" to true),
            sorted.map { it.day to !it.isDayOff() })
    }
}
