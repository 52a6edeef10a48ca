/*
 * Picks an event's time label. All-day events get the entire-day text, events with a dateEnd get a
 * start-to-end range, and all others show only the start time.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.data.database.entity.EntityNode

/**
 * Formats time label for an event
 */
class EventTimeFormatter(private val entity: EntityNode) {
    /**
     * Read once at construction, while start and end are read again from the entity on each
     * access.
     */
    private val allDayEvent = entity.getBooleanOr("isAllDayEvent")
    private val end
        get() = entity.getDateValue("dateEnd")
    private val start
        get() = entity.getDateValue("dateStart")

    fun formatTime(ctx: Context): String {
        val start = start
        return if (allDayEvent) {
            ctx.getString(R.string.entire_day)
        } else if (entity.hasKey("dateEnd")) {
            val end = end
            // A range within one day shows times only, while a range crossing days uses the date
            // formatter for both ends.
            val formatter = if (start.toLocalDate() == end.toLocalDate()) {
                EventDelegate.timeFormatter(ctx)
            } else {
                EventDelegate.dateFormatter(ctx)
            }
            ctx.getString(R.string.event_time_format, formatter.format(start), formatter.format(end))
        } else {
            EventDelegate.timeFormatter(ctx).format(start)
        }
    }
}
