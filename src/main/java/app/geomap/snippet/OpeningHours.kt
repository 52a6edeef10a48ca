/*
 * Formats a group of opening-hours entries as one text block. It picks a single-day, day-range or
 * day-list layout, and it uses the entries in the order they were given.
 */
package app.geomap.snippet

import android.content.Context

class OpeningHours(initial: List<GeoMapOpeningHours>) {
    private val hours = ArrayList<GeoMapOpeningHours>().apply { addAll(initial) }

    private val hasSingleDay: Boolean get() {
        val distinctDays = hours.distinctBy { it.day }
        return distinctDays.size == 1
    }

    /**
     * Checks each neighbouring pair in list order. An empty list also counts as consecutive, so
     * formatHours would then throw on first().
     */
    private val isConsecutive: Boolean get() = hours.zipWithNext().all { (a, b) -> a.isAdjacentTo(b) }

    fun formatHours(ctx: Context): String {
        return when {
            hasSingleDay -> {
                // For example, in an English locale, two monday entries give "Mon 09:00-12:00"
                // followed by "14:00-18:00" on the next line.
                val daysStatement = hours.first().dayName
                val timeStatement = hours.joinToString("\n") { it.formatTime(ctx) }
                "$daysStatement $timeStatement"
            }
            isConsecutive -> {
                val firstDay = hours.first()
                val lastDay = hours.last()
                val daysStatement = "${firstDay.dayName} - ${lastDay.dayName}"
                // Only the last entry's time is shown; for example, monday through friday gives
                // "Mon - Fri 09:00-18:00".
                val timeStatement = lastDay.formatTime(ctx)
                "$daysStatement $timeStatement"
            }
            else -> {
                // For example, monday and wednesday give "Mon,Wed - 09:00-18:00", taking the time
                // from the last entry.
                val daysStatement = hours.map { it.dayName }.joinToString(",")
                val timeStatement = hours.last().formatTime(ctx)
                "$daysStatement - $timeStatement"
            }
        }
    }
}
