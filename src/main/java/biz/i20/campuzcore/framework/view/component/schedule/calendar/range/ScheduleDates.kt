package biz.i20.campuzcore.framework.view.component.schedule.calendar.range

import biz.i20.campuzcore.settings.SettingsManager
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * The days of the event's programme, as the instance settings give them (epoch seconds), in the
 * instance's time zone and in order.
 */
object ScheduleDates {
    fun getAll(): List<ZonedDateTime> {
        val settings = SettingsManager.current()
        val zone = ZoneId.of(settings.timeZone)
        return settings.programDates().sorted().map { ZonedDateTime.ofInstant(Instant.ofEpochSecond(it), zone) }
    }
}
