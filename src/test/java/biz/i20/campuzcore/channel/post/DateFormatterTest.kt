/*
 * Checks the pattern a channel row uses for a date: the current moment gets "HH:mm", and a date
 * two days back gets day and short month.
 */
package biz.i20.campuzcore.channel.post

import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class DateFormatterTest {

    @Test
    fun channelRowShowsTimeForTodayAndDayMonthOtherwise() {
        assertEquals("HH:mm", DateFormatter.getDateOrTimePattern(Date()))
        val twoDaysAgo = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2))
        assertEquals("dd MMM", DateFormatter.getDateOrTimePattern(twoDaysAgo))
    }
}
