package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import android.text.format.DateUtils
import org.threeten.bp.ZonedDateTime

/**
 * Time spans shown for events.
 */
object EventDelegate {

    /**
     * The time left until [time], as elapsed time (for example "26:05:00"); zero once it has come.
     */
    fun getTimeBefore(ctx: Context, time: ZonedDateTime): String {
        val seconds = time.toEpochSecond() - ZonedDateTime.now().toEpochSecond()
        return DateUtils.formatElapsedTime(seconds.coerceAtLeast(0))
    }
}
