/*
 * A schedule fixed to a local date-time that can be turned into epoch milliseconds.
 */
package biz.i20.campuzcore.schedule

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

data class DatedSchedule(val dateTime: LocalDateTime) : Schedule() {
    /**
     * Uses the device's default zone offset in force at that date-time.
     */
    fun toEpochMillis() = dateTime.toInstant(
            ZoneId.systemDefault().rules.getOffset(dateTime)
    )
            .toEpochMilli()

    override fun toString() = "Dated(dateTime=$dateTime)"
}
