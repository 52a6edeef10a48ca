package biz.i20.campuzcore.util.time

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * The local date and time in the device's zone.
 */
fun LocalDateTime.toZoned(): ZonedDateTime = atZone(ZoneId.systemDefault())
