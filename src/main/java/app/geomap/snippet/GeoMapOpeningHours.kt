/*
 * Models one weekday's opening interval for a map place, sorting entries by weekday and then start
 * time, and formatting them for display. Day strings are matched against a lowercase Monday-first
 * list, whose indices drive both sorting and adjacency. A separate map to Calendar constants
 * supplies the localized short day name.
 */
package app.geomap.snippet

import android.content.Context
import biz.i20.campuzcore.R.string as AppStrings
import org.threeten.bp.LocalTime
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

data class GeoMapOpeningHours(val day: String,
                              private val calendarDay: Int,
                              private val startTime: String?,
                              private val endTime: String?) : Comparable<GeoMapOpeningHours> {
    /**
     * Computed once, on first read, so the name follows the default locale at that moment.
     */
    val dayName by lazy { dayNameOf(this) }

    companion object {
        /**
         * List order defines both sorting and adjacency; a day not in the list gets index -1.
         */
        private val weekDays = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
        private val calendarDays = mapOf("monday" to Calendar.MONDAY,
                "tuesday" to Calendar.TUESDAY,
                "wednesday" to Calendar.WEDNESDAY,
                "thursday" to Calendar.THURSDAY,
                "friday" to Calendar.FRIDAY,
                "saturday" to Calendar.SATURDAY,
                "sunday" to Calendar.SUNDAY)

        private fun dayNameOf(d: GeoMapOpeningHours): String = d.localizedDayName()
    }

    /**
     * Compares by weekday index, e.g. monday (0) against wednesday (2) gives -2; entries on the
     * same day fall through to start time.
     */
    override fun compareTo(other: GeoMapOpeningHours): Int {
        val realDay = weekDays.indexOf(day)
        val otherDay = weekDays.indexOf(other.day)
        return if (realDay == otherDay) {
            compareStartTime(other)
        } else {
            realDay - otherDay
        }
    }

    // Entries without a start time (days off) are ordered after those with one
    private fun compareStartTime(other: GeoMapOpeningHours): Int {
        val hours = this.startTime
        val otherHours = other.startTime
        return if (hours == null && otherHours == null) {
            0
        } else if (hours == null) {
            1
        } else if (otherHours == null) {
            -1
        } else {
            // LocalTime.parse expects ISO text such as "09:00" and throws on anything else.
            LocalTime.parse(hours).compareTo(LocalTime.parse(otherHours))
        }
    }

    private fun localizedDayName(): String {
        val dayInt = calendarDays[day]
        return if (dayInt != null) {
            // Sets only the weekday on the current date, then reads its short name in the default
            // locale; an unknown day gives an empty string.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_WEEK, dayInt)
            val displayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
            displayName ?: ""
        } else {
            ""
        }
    }

    fun isAdjacentTo(other: GeoMapOpeningHours): Boolean {
        val realDay = weekDays.indexOf(day)
        val otherDay = weekDays.indexOf(other.day)
        // There is no wrap-around: sunday (6) and monday (0) differ by 6, so they are not
        // adjacent.
        return (realDay >= 0 || otherDay >= 0) && abs(realDay - otherDay) == 1
    }

    fun isDayOff(): Boolean = startTime == null

    fun formatTime(ctx: Context) = if (isDayOff()) {
        ctx.getString(AppStrings.day_off)
    } else {
        "$startTime-$endTime"
    }
}
