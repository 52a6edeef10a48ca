/*
 * Holds a meeting's timing as an all-day flag, a start value and an optional end value. fromNow
 * proposes a 30-minute slot beginning at the next quarter hour. fromEvent copies a meeting's start
 * and end only when its location is empty, and marks the timing all-day when there is no end.
 */
package biz.i20.campuzcore.workshop.event.vm

import biz.i20.data.database.`object`.wrapper.Meeting
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime

data class WorkshopEventDate(
    var allDay: Boolean,
    var start: Long,
    var end: Long?
) {

    val isAllDay: Boolean get() = allDay

    companion object {
        /**
         * This is the length of the slot that fromNow proposes.
         */
        private val defaultDuration = Duration.ofMinutes(30)
        fun fromNow(): WorkshopEventDate {
            val nowRounded = ZonedDateTime.now().roundUpToQuarterHour()
            val nowPlusDuration = nowRounded.plus(
                getDefaultDuration()
            )
            return WorkshopEventDate(
                allDay = false,
                start = nowRounded.toEpochSecond(),
                end = nowPlusDuration.toEpochSecond()
            )
        }

        fun fromEvent(
            event: Meeting
        ): WorkshopEventDate? {
            // Returns null for a meeting with any location text.
            return event.location.isEmpty().let {
                if (it) {
                    WorkshopEventDate(
                        allDay = event.dateEndMillis == null,
                        start = event.dateStartMillis,
                        end = event.dateEndMillis
                    )
                } else null
            }

        }

        /**
         * Moves forward to the first quarter mark at or after the current minute, and keeps the
         * seconds. For example, :07 becomes :15, :50 gains 10 minutes and rolls into the next
         * hour, :30 stays put, and :00 becomes :15.
         */
        private fun ZonedDateTime.roundUpToQuarterHour(): ZonedDateTime {
            val minute = this.minute
            val quarters = listOf(15, 30, 45, 60)
            val offsetMinute = quarters.first { it >= minute }.minus(minute)
            return this.plusMinutes(offsetMinute.toLong())
        }

        fun getDefaultDuration(): Duration {
            return defaultDuration
        }
    }

    /**
     * Start must be positive, and an end, when present, must also be positive. No check compares
     * start with end.
     */
    fun isValid(): Boolean {
        // without an end the all-day flag decides
        return this.start > 0 && (this.end?.let { it > 0 } ?: this.allDay)
    }

}
