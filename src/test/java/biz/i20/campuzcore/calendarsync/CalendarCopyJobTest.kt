package biz.i20.campuzcore.calendarsync

import android.provider.CalendarContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import standin.start.AppHost
import standin.start.signInAsMember

// The event offers the calendar copy (setting calendarSync); the phone's calendar is Robolectric's content resolver,
// which keeps what is inserted into a provider it doesn't have, and answers the query for calendars with the phone's one.
@RunWith(RobolectricTestRunner::class)
class CalendarCopyJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anEventAddedToMyScheduleIsCopiedIntoTheCalendarOnceTheUserAllowsIt() {
        host.launch()
        shadowOf(host.app.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(CalendarContract.Calendars._ID))
            setResults(arrayOf(arrayOf<Any>(7L)))
        })
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Settings", "tap @badge_switch", "back", "tap @nav_btn", "wait", "tap Schedule", "wait",
            "tap @favorite_button#3", "wait").forEach(host::step)
        val copied = shadowOf(host.app.contentResolver).insertStatements.filter { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals(listOf("Expo day"), copied.map { it.contentValues.getAsString(CalendarContract.Events.TITLE) })
        assertEquals(listOf(7L), copied.map { it.contentValues.getAsLong(CalendarContract.Events.CALENDAR_ID) })
    }
}
