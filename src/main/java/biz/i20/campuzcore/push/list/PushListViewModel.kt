/*
 * Turns a PushMessage into the title, date label and colour resource that a list row shows.
 * fixedDate is read as epoch seconds, placed in the device's default time zone and formatted. The
 * status then decides whether the date gets a "sent" or "planned" wrapper string. The status also
 * decides the text colour.
 */
package biz.i20.campuzcore.push.list

import android.content.Context
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.data.database.wrapper.PushMessage
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

data class ListPushVm(
    val title: String,
    val date: String,
    val textColor: Int
) {
    companion object {
        /**
         * The pattern gives a 24-hour time, a day with no leading zero, and the full month name in
         * the formatter's default locale.
         */
        private val DATE_FORMAT = DateTimeFormatter.ofPattern("HH:mm, d MMMM yyyy")

        fun create(p: PushMessage, ctx: Context): ListPushVm {
            // fixedDate is treated as seconds. A value in milliseconds would land far in the
            // future.
            val zoned =
                ZonedDateTime.ofInstant(Instant.ofEpochSecond(p.fixedDate), ZoneId.systemDefault())
            var dateLabel = DATE_FORMAT.format(zoned)
            // SENT uses push_sent_date. POSTPONED and PLANNED share push_planned_date. Any other
            // status keeps the bare formatted date.
            when (p.status) {
                PushMessage.NotificationStatus.SENT -> {
                    dateLabel = ctx.getString(StringRes.push_sent_date, dateLabel)
                }
                PushMessage.NotificationStatus.POSTPONED,
                PushMessage.NotificationStatus.PLANNED -> {
                    dateLabel = ctx.getString(StringRes.push_planned_date, dateLabel)
                }
                else -> {}
            }

            val title = p.message

            // Only PLANNED gets saas_blue. POSTPONED shares the planned label but gets the
            // secondary colour. The value is a colour resource id.
            val color =
                if (p.status == PushMessage.NotificationStatus.PLANNED) ColorRes.saas_blue else ColorRes.text_dark_secondary


            return ListPushVm(
                title,
                dateLabel,
                color
            )
        }
    }
}
