/*
 * Wraps an entity describing one day's opening hours, reading the day name and optional start and
 * end times lazily. Entries sort by their day's position in the Monday-first week list, then by
 * parsed start time, with missing start times last. Helpers check whether two entries fall on
 * neighbouring days, detect days off and format the hours for display. Equality and hashing rest
 * only on the wrapped entity.
 */
package biz.i20.data.database.`object`.wrapper

import android.content.Context
import biz.i20.data.database.R
import biz.i20.data.database.entity.EntityNode as EntityObject
import org.threeten.bp.LocalTime
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class OpeningHours(val entity: EntityObject): Comparable<OpeningHours> {

    val day: String by lazy {
        entity.getString("day")
    }

    /**
     * Unknown day names fall back to 0, which isValidDay rejects because Calendar day constants
     * run from 1 to 7.
     */
    val dayIndex: Int by lazy { calendarDays[day] ?: 0 }

    val startTime: String? by lazy {
        entity.getStringOrNull("start_time")
    }
    val endTime: String? by lazy {
        entity.getStringOrNull("end_time")
    }

    private val displayName: String by lazy { localizedDayName() }

    private fun compareStartTime(o: OpeningHours): Int {
        val s = startTime
        val oS = o.startTime

        if (s == null && oS == null) return 0
        // An entry with no start time sorts after one that has a start time.
        if (s == null) return 1
        if (oS == null) return -1

        // Times are parsed as ISO local times such as 09:00; any other format throws.
        val first = LocalTime.parse(s)
        val second = LocalTime.parse(oS)

        return first.compareTo(second)
    }

    private fun localizedDayName(): String {
        return calendarDays[day]?.let {
            Calendar.getInstance().apply {
                set(Calendar.DAY_OF_WEEK, it)
            }.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
        } ?: ""
    }


    override fun compareTo(other: OpeningHours): Int {
        // Uses the Monday-first list rather than Calendar order, so Sunday sorts last; monday
        // against friday gives 0 - 4 = -4.
        val indexA = weekDays.indexOf(day)
        val indexB = weekDays.indexOf(other.day)
        return if (indexA == indexB)
            compareStartTime(other)
        else indexA - indexB
    }



    /**
     * Returns whether the other entry falls on a neighbouring week day
     */
    fun isAdjacentDay(other: OpeningHours): Boolean {
        val indexA = weekDays.indexOf(day)
        val indexB = weekDays.indexOf(other.day)

        // Unknown days give index -1 and are never adjacent; sunday and monday are not adjacent
        // because the list does not wrap around.
        val xOk = indexA >= 0 && indexB >= 0
        return xOk && abs(indexA - indexB) == 1
    }

    fun isDayOff(): Boolean = startTime == null

    fun isValidDay(): Boolean {
        return dayIndex in 1..7
    }

    fun hasSameHours(other: OpeningHours): Boolean = other.startTime == startTime && other.endTime == endTime

    fun formatHours(ctx: Context): String {
        return if (isDayOff()) ctx.getString(R.string.day_off) else "$startTime-$endTime"
    }

    companion object {

        val weekDays = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")

        val calendarDays = mapOf("monday" to Calendar.MONDAY, "tuesday" to Calendar.TUESDAY, "wednesday" to Calendar.WEDNESDAY,
                                 "thursday" to Calendar.THURSDAY, "friday" to Calendar.FRIDAY, "saturday" to Calendar.SATURDAY,
                                 "sunday" to Calendar.SUNDAY)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpeningHours) return false

        if (entity != other.entity) return false

        return true
    }

    override fun hashCode(): Int {
        return entity.hashCode()
    }

    override fun toString(): String {
        return "OpeningHours(entity=$entity)"
    }
}
