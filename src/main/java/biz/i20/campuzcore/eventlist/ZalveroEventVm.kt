/*
 * Builds the display values for one event row from a ZalveroInstanceInfo. fromInstance copies the
 * id, name and logo, takes the first two characters of the name for the bubble, picks a bubble
 * color and formats the date range. Expired instances get the disabled text color and are flagged
 * as ended.
 */
package biz.i20.campuzcore.eventlist

import android.content.Context
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.extensions.epochSecondToZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

data class ZalveroEventVm(
    val id: Long,
    val title: String,
    val logo: String,
    val bubbleString: String,
    val bubbleColor: Int,
    val date: String,
    val isEnded: Boolean
) {
    companion object {
        /**
         * The formatter is built once, when the companion is first used, from a string resource,
         * so appContext() must be ready by then.
         */
        private val dateFormatter =
            DateTimeFormatter.ofPattern(appContext().getString(StringRes.event_item_date_format))

        private fun bubbleColor(ctx: Context, i: ZalveroInstanceInfo): Int {
            return if (i.isExpired()) ContextCompat.getColor(ctx, ColorRes.text_dark_disabled)
            else ZalveroUtils2.getBubbleColor(i.instanceId)
        }

        private fun bubbleText(i: ZalveroInstanceInfo): String {
            val start = i.getTimeStartMillis()?.epochSecondToZonedDateTime()?.toLocalDate()
            // The end date is dropped when it falls on the start day. For example, start and end
            // on the same date give just the start, while different dates give "start - end".
            val end = i.getTimeEndMillis()?.epochSecondToZonedDateTime()?.toLocalDate().let {
                it.takeIf {
                    it != start
                }
            }
            // non-breaking spaces keep each date on one line
            val startFormatted = start?.let {
                dateFormatter.format(it)
            }?.replace(" ", "\u00A0")
            val endFormatted = end?.let {
                dateFormatter.format(it)
            }?.replace(" ", "\u00A0")
            // without a start date nothing is shown
            return startFormatted?.let {
                listOfNotNull(it, endFormatted).joinToString(" - ")
            } ?: ""
        }

        /**
         * The instance id is widened to Long so it can serve as the list item id.
         */
        fun fromInstance(ctx: Context, zalveroInstanceInfo: ZalveroInstanceInfo) = zalveroInstanceInfo.let {
            ZalveroEventVm(
                id = it.instanceId.toLong(),
                title = it.name,
                logo = it.logo,
                bubbleString = it.name.take(2),
                bubbleColor = bubbleColor(ctx, it),
                date = bubbleText(it),
                isEnded = it.isExpired()
            )
        }
    }

}
