/*
 * Checks DateEqualFilter for one day against events with epoch-second starts and optional ends,
 * plus a section holding one event on that day.
 */
package biz.i20.data.database.filter

import android.app.Application
import biz.i20.data.database.entity.EntityNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateEqualFilterTest {

    private val day = LocalDate.of(2026, 3, 10)

    /**
     * Turns a day and hour into epoch seconds in the system zone, the form used here for dateStart
     * and dateEnd.
     */
    private fun at(date: LocalDate, hour: Int) =
        LocalDateTime.of(date, LocalTime.of(hour, 0)).atZone(ZoneId.systemDefault()).toEpochSecond()

    /**
     * end defaults to null, so events 1 and 4 carry no end.
     */
    private fun event(id: Int, start: Long, end: Long? = null) = EntityNode().setType("event").apply {
        this.id = id; putValue("dateStart", start); putValue("dateEnd", end)
    }

    @Test
    fun dayFilterKeepsEventsRunningThatDayAndSectionsHoldingOne() {
        val section = EntityNode().setType("section").apply { id = 5; children = listOf(event(6, at(day, 12))) }
        val list = listOf(
            event(1, at(day, 10)),
            event(2, at(day.minusDays(1), 10), at(day.plusDays(1), 9)),
            event(3, at(day.minusDays(1), 10), at(day, 0)),
            event(4, at(day.plusDays(1), 10)),
            section)
        // Event 1 starts that day and is kept. Event 2 runs from the day before to the day after
        // and is kept. Event 3 ends exactly at the day's midnight and is dropped. Event 4 starts
        // the next day and is dropped. Section 5 is kept for its child, event 6 at noon, and the
        // section itself is returned.
        assertEquals(listOf(1, 2, 5), DateEqualFilter.create(day).filterEntities(list).map { it.id })
    }
}
