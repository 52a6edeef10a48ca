/*
 * Checks the date extension functions against the current clock. Today, tomorrow and yesterday are
 * each recognised only for their own day, isInFuture compares with now, and a LocalDate comes back
 * equal after conversion to java.util.Date and back.
 */
package biz.i20.campuzcore.util.extensions

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class DateTimeKtTest {

    @Test
    fun relativeDaysNameTodayTomorrowAndYesterdayOnly() {
        val today = LocalDate.now()
        assertTrue(today.isToday())
        assertTrue(today.plusDays(1).isTomorrow())
        assertTrue(today.minusDays(1).isYesterday())
        assertFalse(today.isTomorrow())
        assertFalse(today.plusDays(1).isYesterday())
        assertFalse(today.minusDays(1).isTomorrow())
        // One hour either side of now keeps both checks clear of the instant the call reads the
        // clock.
        assertTrue(LocalDateTime.now().plusHours(1).isInFuture())
        assertFalse(LocalDateTime.now().minusHours(1).isInFuture())
    }

    @Test
    fun dateConversionsKeepTheDay() {
        val day = LocalDate.of(2024, 3, 15)
        // The round trip must return an equal LocalDate, so a time-zone shift in either conversion
        // would fail here.
        assertEquals(day, day.toDate().toLocalDate3())
        assertTrue(Date().isThisMonth())
    }
}
