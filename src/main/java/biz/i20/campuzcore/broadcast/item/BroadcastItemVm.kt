/*
 * Turns a Broadcast entity into the display values one list row needs: title, localized status
 * label, status text and background tints, formatted schedule, and logo and background image URLs.
 * fromEntity is the entry point and fills each field through a private helper that reads the
 * broadcast's status or dates. createStatusLabel is public so other code can reuse the same
 * labels. As a data class, instances compare by all seven fields, and the list item relies on this
 * for its own equality.
 */
package biz.i20.campuzcore.broadcast.item

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.data.database.`object`.wrapper.Broadcast
import org.threeten.bp.format.DateTimeFormatter

data class BroadcastItemVm(
    val title: String,
    val status: String?,
    val statusTextColor: ColorStateList,
    val statusBgColor: ColorStateList?,
    val schedule: String?,
    val logoUrl: String?,
    val backgroundUrl: String?
) {
    override fun toString(): String {
        return "ListTranslationVm(title=$title, status=$status, statusTextColor=$statusTextColor, statusBgColor=$statusBgColor" +
            ", schedule=$schedule, logoUrl=$logoUrl, backgroundUrl=$backgroundUrl)"
    }

    companion object {

        /**
         * Day, full month name and 24-hour time, with the month name in the default locale; a
         * start of 5 March at 14:00 formats as "05 March 14:00".
         */
        private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM HH:mm")
        private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

        /**
         * With no start the schedule is null; with only a start it is "05 March 14:00"; with both
         * it is "05 March 14:00 - 15:30", because the end shows only its time and its date is
         * dropped.
         */
        private fun formatTimeRange(broadcast: Broadcast): String? {
            val start = broadcast.dateStart
            val end = broadcast.dateEnd

            return if (start == null) {
                null
            }else if (end == null) {
                dateTimeFormatter.format(start)
            }else {
                "${dateTimeFormatter.format(start)} - ${timeFormatter.format(end)}"
            }
        }

        /**
         * Each of the four listed statuses maps to its own fixed tint; any other status, including
         * null, yields null, so the status background gets no tint.
         */
        private fun createStatusColor(broadcast: Broadcast): ColorStateList? {
            val color = when(broadcast.status){
                Broadcast.BroadcastStatus.IS_LIVE -> Color.parseColor("#3DA25B")
                Broadcast.BroadcastStatus.FINISHED -> Color.parseColor("#F4516C")
                Broadcast.BroadcastStatus.PAUSED -> Color.parseColor("#FFB822")
                Broadcast.BroadcastStatus.PLANNED -> Color.parseColor("#E2E5EC")
                else -> null
            }

            return if (color != null) {
                ColorStateList.valueOf(color)
            } else {
                null
            }
        }

        /**
         * PLANNED gets the dark text color and every other status, including null, gets the light
         * one, so unlike the background tint this result is never null.
         */
        private fun createStatusTextColor(broadcast: Broadcast, context: Context): ColorStateList {
            val color = if (broadcast.status == Broadcast.BroadcastStatus.PLANNED) {
                ContextCompat.getColor(context, ColorRes.text_dark_primary)
            }else {
                ContextCompat.getColor(context, ColorRes.text_light_primary)
            }

            return ColorStateList.valueOf(color)
        }

        /**
         * Also used by StatusFilterAction to name its filter options; a null status or one outside
         * the four listed gives null, so the row has no label text.
         */
        fun createStatusLabel(status: Broadcast.BroadcastStatus?, ctx: Context): String? {

            return when (status) {
                Broadcast.BroadcastStatus.IS_LIVE -> ctx.getString(StringRes.broadcast_status_is_live)
                Broadcast.BroadcastStatus.FINISHED -> ctx.getString(StringRes.broadcast_status_finished)
                Broadcast.BroadcastStatus.PAUSED -> ctx.getString(StringRes.broadcast_status_paused)
                Broadcast.BroadcastStatus.PLANNED -> ctx.getString(StringRes.broadcast_status_planned)
                else -> null
            }
        }

        /**
         * The background prefers the cover image and falls back to the thumbnail, but the logo
         * comes only from the cover, so a broadcast without a cover gets a null logo and the list
         * item shows its play icon instead.
         */
        fun fromEntity(broadcast: Broadcast, ctx: Context) : BroadcastItemVm {
            val title = broadcast.name
            val cover = broadcast.findCover()
            val backgroundUrl = cover?.coverImageUrl ?: broadcast.thumbnailUrl

            return BroadcastItemVm(
                title = title,
                status = createStatusLabel(broadcast.status, ctx),
                statusTextColor = createStatusTextColor(broadcast, ctx),
                statusBgColor = createStatusColor(broadcast),
                schedule = formatTimeRange(broadcast),
                logoUrl = cover?.coverLogoUrl,
                backgroundUrl = backgroundUrl
            )
        }
    }
}
