package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import android.text.format.DateUtils
import biz.i20.campuzcore.R
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Time spans shown for events.
 */
object EventDelegate {

    fun timeFormatter(ctx: Context): DateTimeFormatter = DateTimeFormatter.ofPattern(ctx.getString(R.string.normal_time_format))

    fun dateFormatter(ctx: Context): DateTimeFormatter = DateTimeFormatter.ofPattern(ctx.getString(R.string.normal_date_format))

    /**
     * The time left until [time], as elapsed time (for example "26:05:00"); zero once it has come.
     */
    fun getTimeBefore(ctx: Context, time: ZonedDateTime): String {
        val seconds = time.toEpochSecond() - ZonedDateTime.now().toEpochSecond()
        return DateUtils.formatElapsedTime(seconds.coerceAtLeast(0))
    }
}
