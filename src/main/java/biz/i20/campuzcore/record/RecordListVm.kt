/*
 * Turns a Booking into ready-to-show row values: a status label, a status color, the name, and the
 * start time as text. Labels and colors come from resources and depend on the status. The date
 * pattern is itself a string resource, so the formatted time follows the app's resources.
 */
package biz.i20.campuzcore.record

import android.content.Context
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.data.database.`object`.wrapper.Booking
import org.threeten.bp.format.DateTimeFormatter

class RecordListVm(
        val statusText: String?,
        val statusColor: Int?,
        val title: String,
        val time: String

) {
    /**
     * Companion object to create the RecordListVm
     */
    companion object Factory {
        fun create(ctx: Context, record: Booking): RecordListVm {
            // PLANNED and a missing status get no label, so RecordListItem hides the badge for
            // them. The other three statuses each map to their own string.
            val statusText: String? = when (record.status) {
                Booking.Status.PLANNED, null -> null
                Booking.Status.CONFIRMED -> ctx.getString(StringRes.record_status_confirmed)
                Booking.Status.COMPLETED -> ctx.getString(StringRes.record_status_completed)
                Booking.Status.REJECTED -> ctx.getString(StringRes.record_status_rejected)
            }

            // This follows the same cases as the label: no color for PLANNED or null, and blue,
            // green and red for confirmed, completed and rejected.
            val statusColor: Int? = when (record.status) {
                Booking.Status.PLANNED, null -> null
                Booking.Status.CONFIRMED -> ContextCompat.getColor(ctx, ColorRes.saas_blue)
                Booking.Status.COMPLETED -> ContextCompat.getColor(ctx, ColorRes.saas_green)
                Booking.Status.REJECTED -> ContextCompat.getColor(ctx, ColorRes.saas_red)
            }

            val title = record.name

            // dateStartZoned is formatted with a pattern read from resources. Changing that string
            // changes every record's time text.
            val dateTime = DateTimeFormatter.ofPattern(
                    ctx.getString(StringRes.normal_date_format)
            ).format(record.dateStartZoned)


            return RecordListVm(statusText, statusColor?.toInt(), title, dateTime)


        }
    }
}
