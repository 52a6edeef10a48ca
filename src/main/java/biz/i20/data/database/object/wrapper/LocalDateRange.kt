/*
 * Models a start and end date-time, built directly or from an entity's dateStart and dateEnd, and
 * answers overlap and whole-day membership checks.
 */
package biz.i20.data.database.`object`.wrapper

import biz.i20.data.database.entity.EntityNode as EntityObject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

data class LocalDateRange(val start: LocalDateTime,
                          val end: LocalDateTime) {

    private val startDate: LocalDate by lazy { start.toLocalDate() }

    val dates: List<LocalDate> by lazy { buildDates() }

    constructor(entity: EntityObject) : this(entity.getDateTime("dateStart"),
                                             entity.getDateTime("dateEnd"))

    /**
     * Steps one day at a time from the start date until it equals the end date, so both ends are
     * included; the 1st to the 3rd gives three dates.
     */
    private fun buildDates(): List<LocalDate> {
        var iter = start.toLocalDate()

        val list = mutableListOf(iter)

        while (iter != end.toLocalDate()) {
            iter = iter.plusDays(1)
            list.add(iter)
        }

        return list
    }

    /**
     * Returns whether there is an overlap between two date ranges.
     */
    fun overlaps(range: LocalDateRange): Boolean {
        val a1 = range.start.plusDays(1)..range.end.minusDays(1)
        val a2 = start.plusDays(1)..end.minusDays(1)
        return start == range.start || end == range.end || a1.contains(start) || a2.contains(range.start) || a2.contains(
            range.end
        )
    }

    /**
     * Looks in the cached day list, so any time on a covered day matches.
     */
    fun containsDate(date: LocalDate): Boolean = dates.contains(date)

}
