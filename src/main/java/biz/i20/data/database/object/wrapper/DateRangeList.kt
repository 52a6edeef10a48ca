package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class DateRangeList(ranges: List<LocalDateRange> = arrayListOf()) : ArrayList<LocalDateRange>(ranges) {

    fun overlapsRange(dateRange: LocalDateRange): Boolean {
        // An empty list never overlaps anything.
        return if (isEmpty()) false else any { it.overlaps(dateRange) }
    }

    fun overlapsAny(other: DateRangeList): Boolean {
        return if (other.isEmpty()) false else other.any { overlapsRange(it) }
    }

    /**
     * Returns whether the time span of the whole list overlaps the given time range.
     */
    fun overlapsTimeRange(timeRange: LocalTimeRange): Boolean = getTimeSpan().overlaps(timeRange)

    /**
     * Returns whether a certain date is contained in any of the date ranges of the list.
     * */
    fun containsDate(date: LocalDate): Boolean {
        return if (isEmpty()) false else any { it.containsDate(date) }
    }

    /**
     * Uses the first and last entries in list order, not the earliest and latest. An empty list
     * spans the whole day, MIN to MAX.
     */
    fun getTimeSpan(): LocalTimeRange {
        return LocalTimeRange(firstOrNull()?.let { it.start.toLocalTime() } ?: LocalTime.MIN,
                              lastOrNull()?.let { it.end.toLocalTime() } ?: LocalTime.MAX)
    }

    /**
     * A null date matches nothing, giving null; otherwise the first match in list order wins.
     */
    fun findRangeOn(date: LocalDate?): LocalDateRange? {
        return firstOrNull { date in it.dates }
    }

    companion object {

        /**
         * Every entity must supply dateStart and dateEnd.
         */
        fun fromEntities(entities: List<EntityObject>): DateRangeList {
            return DateRangeList(entities.map(::LocalDateRange))
        }
    }
}
