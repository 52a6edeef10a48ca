package biz.i20.campuzcore.calendarsync

import android.provider.CalendarContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.start.AppHost
import standin.start.signInAsMember

// The event offers the calendar copy (setting calendarSync); the phone's calendar is Robolectric's content resolver,
// which keeps what is inserted into a provider it doesn't have.
@RunWith(RobolectricTestRunner::class)
class CalendarCopyJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anEventAddedToMyScheduleIsCopiedIntoTheCalendarOnceTheUserAllowsIt() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Settings", "tap @badge_switch", "back", "tap @nav_btn", "wait", "tap Schedule", "wait",
            "tap @favorite_button#3", "wait").forEach(host::step)
        val copied = shadowOf(host.app.contentResolver).insertStatements.filter { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals(listOf("Expo day"), copied.map { it.contentValues.getAsString(CalendarContract.Events.TITLE) })
    }
}
