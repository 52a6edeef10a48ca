/*
 * Keeps entities that EventFilter.inDateRange places within an hour range built from the filter's
 * stored values.
 */
package biz.i20.data.database.filter

import app.calendar.util.EventFilter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.LocalTimeRange
import biz.i20.data.database.model.SearchFilter
import org.threeten.bp.LocalTime

class CurrentTimeFilter(filter: SearchFilter? = null) : EntityFilter(filter, "current_time") {

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        // Non-zero pin values take precedence over the configured start and end hours
        val start = getInt("left_pin_value").takeIf { it != 0 } ?: getInt("startTime")
        // Because 0 means unset, a pin can never select hour 0; that hour comes only from
        // startTime or endTime.
        val end = getInt("right_pin_value").takeIf { it != 0 } ?: getInt("endTime")

        // Only whole hours are used, so start 9 and end 17 give 09:00 to 17:00; LocalTime.of
        // throws for hours outside 0 to 23.
        val range = LocalTimeRange(LocalTime.of(start, 0), LocalTime.of(end, 0))
        return entities.filter { EventFilter.inDateRange(it, range) }
    }
}
