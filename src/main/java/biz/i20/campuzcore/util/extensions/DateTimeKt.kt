/*
 * Converts between java.util.Date, epoch seconds and threeten-backport date types, always in the
 * system default zone, and tests dates against the current clock. Every check calls now() at call
 * time, so the same value can give a different answer after midnight or a month change.
 */
package biz.i20.campuzcore.util.extensions

import java.util.Date
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Both sides are built from the same year getter, so today's date is read fresh from the clock on
 * each call.
 */
fun LocalDate.isNotToday() = year != LocalDate.now().year

/**
 * True only when strictly later than now; a value equal to now gives false.
 */
fun LocalDateTime.isInFuture() = LocalDateTime.now().isBefore(this)

fun Date.isThisMonth() = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()
).let { date -> ZonedDateTime.now().let { date.year == it.year && date.monthValue == it.monthValue } }

fun LocalDate.isToday() = this == LocalDate.now()

fun LocalDate.isTomorrow() = this == LocalDate.now().plusDays(1L)

/**
 * minusMonths carries across the year, so when now is in month 1 the match is month 12 of the
 * previous year.
 */
fun Date.isPreviousMonth() = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()
).let { date -> ZonedDateTime.now().minusMonths(1L).let { date.year == it.year && date.monthValue == it.monthValue } }

fun LocalDate.isYesterday() = this == LocalDate.now().minusDays(1L)

/**
 * The epoch second is placed in the system zone and the zone is then dropped, so the result is a
 * LocalDateTime.
 */
fun Long.epochSecondToZonedDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(Instant.ofEpochSecond(this), ZoneId.systemDefault())
}

/**
 * Keeps the system zone, so the result is a ZonedDateTime.
 */
fun Long.epochSecondToLocalDateTime(): ZonedDateTime {
    return ZonedDateTime.ofInstant(Instant.ofEpochSecond(this), ZoneId.systemDefault())
}

/**
 * Uses the start of the day (00:00) in the system zone, then epoch milliseconds.
 */
fun LocalDate.toDate(): Date {
    return Date(atTime(
        0,
        0
    ).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
}

// Date extension functions
fun Date.toLocalDate3(): LocalDate {
    return this.toLocalDateTime().toLocalDate()
}

fun Date.toLocalDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())
}

fun LocalDateTime.zonedToLocalDateTime(): ZonedDateTime {
    return ZonedDateTime.of(this, ZoneId.systemDefault())
}

/**
 * The receiver is read as seconds, not milliseconds: 60L gives one minute past the epoch in the
 * system zone.
 */
fun Long.toLocalDateTime(): ZonedDateTime = this.epochSecondToLocalDateTime()
