/*
 * Picks a date pattern: hours and minutes for today's dates, otherwise day and short month.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.campuzcore.util.extensions.toLocalDate3
import org.threeten.bp.LocalDate
import java.util.Date

object DateFormatter {
    fun getDateOrTimePattern(date: Date): String {
        return if (date.toLocalDate3() == LocalDate.now()) {
            "HH:mm"
        } else {
            "dd MMM"
        }
    }
}
