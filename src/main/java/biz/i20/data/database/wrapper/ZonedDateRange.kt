/*
 * Holds a start and end time, given directly or taken from an entity's dateStart and dateEnd, and
 * tests dates by calendar day.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

data class ZonedDateRange(val start: ZonedDateTime, val end: ZonedDateTime) {
    constructor(entity: EntityNode) : this(
        entity.getDate("dateStart"),
        entity.getDate("dateEnd")
    )

    /**
     * Both ends are inclusive, and only local dates are compared, so time of day is ignored.
     */
    operator fun contains(date: LocalDate): Boolean {
        return date <= end.toLocalDate() && date >= start.toLocalDate()
    }

    fun isSingleDay(): Boolean {
        return start.toLocalDate() == end.toLocalDate()
    }
}
