/*
 * Keeps entities that fall on one calendar date, read from the stored "value" timestamp. A section
 * entity passes when any of its event or contest children passes, searched recursively. The
 * factory turns a LocalDate into the epoch seconds of its local midnight.
 */
package biz.i20.data.database.filter

import app.calendar.util.EventFilter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class DateEqualFilter(filter: SearchFilter? = null) : EntityFilter(filter, "date_equal") {

    /**
     * Computed once on first use, so changing "value" afterwards does not change the date compared
     * or printed.
     */
    val date: LocalDate by lazy { getDateTime("value").toLocalDate() }

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        return entities.filter { matchesDate(it, date) }
    }

    private fun matchesDate(entity: EntityNode, date: LocalDate): Boolean {
        return if (entity.isType("section")) {
            // matchesDate and matchesChildEvents call each other, so nested sections are searched
            // at every depth.
            matchesChildEvents(entity, date)
        } else {
            EventFilter.occursOnDate(entity, date)
        }
    }

    // A section matches when any of its events or contests matches
    private fun matchesChildEvents(entity: EntityNode, date: LocalDate): Boolean {
        return entity.getChildrenOfTypes("event", "contest").any { matchesDate(it, date) }
    }

    override fun toString(): String {
        return date.toString()
    }

    companion object Factory {
        fun createWithValue(dateTime: Long): DateEqualFilter {
            return DateEqualFilter().apply {
                putValue("value", dateTime)
            }
        }

        fun create(date: LocalDate): DateEqualFilter {
            val dateTime = LocalDateTime.of(date, LocalTime.MIDNIGHT)
            // The offset is the system zone's at that local midnight, so in a zone two hours ahead
            // of UTC the stored value is 7200 seconds before UTC midnight of that date.
            return createWithValue(dateTime.toInstant(ZoneId.systemDefault().rules.getOffset(dateTime)).epochSecond)
        }
    }
}
