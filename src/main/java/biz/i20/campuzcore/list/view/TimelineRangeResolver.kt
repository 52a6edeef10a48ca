package biz.i20.campuzcore.list.view

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.TimelineComponent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.model.Setting
import app.access.EntityRepository
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Resolves the pin range of a timeline from its filter.
 */
object TimelineRangeResolver {

    /**
     * Builds the timeline for this list. A pin value of 0 falls back to its visible pin value.
     * When both are still 0 and the stored dateStart/dateEnd settings match the current date,
     * the range starts at the current hour.
     */
    fun EntityListComponent.resolveRange(
        timelineFilter: EntityFilter,
    ): BaseComponent {
        // Read left/right pin values if specified
        var leftPinValue = timelineFilter.getInt("left_pin_value").takeIf { it != 0 }
            ?: timelineFilter.getInt("left_pin_value_visible")
        // Only an exact 0 falls back to the visible value; a negative pin is kept as read.
        var rightPinValue = timelineFilter.getInt("right_pin_value").takeIf { it != 0 }
            ?: timelineFilter.getInt("right_pin_value_visible")

        // If no pin values set, use time-based defaults
        if (leftPinValue == 0 && rightPinValue == 0) {
            // Date.hours reads the hour in the default time zone, matching this Calendar.
            val currentDate = Calendar.getInstance(TimeZone.getDefault()).time

            // Both settings must match today, otherwise both pins stay 0.
            if (hasEventStartingOn(currentDate) && hasEventEndingOn(currentDate)) {
                // At 14:30 with an hour span of 4, the pins become 14 and 18.
                leftPinValue = currentDate.hours
                rightPinValue = SettingsManager.instance().timelineHourSpan() + leftPinValue
            }
        }

        // startTime, endTime and timeStep come straight from the filter.
        return TimelineComponent.create(
            this,
            timelineFilter.getInt("startTime"),
            timelineFilter.getInt("endTime"),
            leftPinValue,
            rightPinValue,
            timelineFilter.getInt("timeStep"),
        )
    }


    /**
     * True only when the query result is above zero.
     */
    private fun hasEventEndingOn(localTime: Date): Boolean {
        return EntityRepository.executeInRealm { realm ->
            val res = realm.where(Setting::class.java)
                .equalTo("key", "dateEnd")
                .greaterThan("fDate", localTime)
                .count()
            res > 0L
        }
    }

    /**
     * True only when the query result is above zero.
     */
    private fun hasEventStartingOn(localTime: Date): Boolean {
        return EntityRepository.executeInRealm { realm ->
            val res = realm.where(Setting::class.java)
                .equalTo("key", "dateStart")
                .lessThan("fDate", localTime)
                .count()
            res > 0L
        }
    }


}
