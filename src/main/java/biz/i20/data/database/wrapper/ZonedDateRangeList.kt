/*
 * A list of date ranges built from entities, one range per entity, kept in order.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate

class ZonedDateRangeList(ranges: List<ZonedDateRange>) : ArrayList<ZonedDateRange>(ranges) {
    companion object {
        fun fromEntities(entities: List<EntityNode>) = ZonedDateRangeList(entities.map(::ZonedDateRange))
    }

    /**
     * Returns the first range in list order that contains the date, or null when none does.
     */
    fun findRangeFor(date: LocalDate): ZonedDateRange? = find { date in it }
}
