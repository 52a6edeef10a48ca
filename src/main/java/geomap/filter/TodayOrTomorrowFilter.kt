/*
 * Keeps events whose start or end lies between the filter's creation time and the end of the next
 * day.
 */
package geomap.filter

import geomap.model.MapEvent
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class TodayOrTomorrowFilter : PlaceFilter() {

    private val range: ClosedRange<LocalDateTime>

    /**
     * E.g. created Monday 15:00, the range runs from Monday 15:00 through Tuesday
     * 23:59:59.999999999, both ends included.
     */
    init {
        val now = LocalDateTime.now()
        val tomorrow = now.plusDays(1).toLocalDate()
        val endOfTomorrow = LocalDateTime.of(tomorrow, LocalTime.MAX)
        range = now..endOfTomorrow
    }

    override fun matches(event: MapEvent) =
        event.start?.let { it in range } == true || event.end?.let { it in range } == true
}
