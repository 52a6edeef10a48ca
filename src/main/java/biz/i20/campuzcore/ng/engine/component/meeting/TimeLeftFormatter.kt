package biz.i20.campuzcore.ng.engine.component.meeting

import android.content.Context
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import java.util.Locale

object TimeLeftFormatter {

    /**
     * Time from now until the deadline as "h:mm:ss", or "m:ss" under an hour; zero once it has passed.
     */
    fun getTimeLeft(context: Context, now: ZonedDateTime, until: ZonedDateTime): String {
        val seconds = Duration.between(now, until).seconds.coerceAtLeast(0)
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return if (hours > 0) String.format(locale, "%d:%02d:%02d", hours, minutes, secs)
        else String.format(locale, "%d:%02d", minutes, secs)
    }
}
