/*
 * Groups entity nodes into date sections for a sectioned list. Nodes are bucketed by the local
 * date of their "date" field, and the buckets are sorted in ascending date order. Each bucket gets
 * a bold header built from the today or yesterday string or a formatted date.
 */
package biz.i20.campuzcore.discussion.gallery

import android.content.Context
import android.graphics.Typeface
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.util.extensions.isNotToday
import biz.i20.campuzcore.util.extensions.isToday
import biz.i20.campuzcore.util.extensions.isYesterday
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class DateGrouper(private val context: Context) : SectionGrouper {

    companion object {
        private val shortDateFormatter = DateTimeFormatter.ofPattern("dd MMMM")
        private val longDateFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy")

        private fun compareDates(a: LocalDate, b: LocalDate) = a.compareTo(b)
    }

    private fun createHeader(date: LocalDate): ComponentModel? {
        val title = when {
            // Undated nodes are keyed as LocalDate.MIN, so their group gets a null header instead
            // of a far-past date.
            date == LocalDate.MIN -> null
            date.isToday() -> context.getString(StringRes.today)
            date.isYesterday() -> context.getString(StringRes.yesterday)
            date.isNotToday() -> longDateFormatter.format(date)
            else -> shortDateFormatter.format(date)
        } ?: return null

        return ComponentModel(title = title, titleTypeface = Typeface.DEFAULT_BOLD)
    }

    override fun group(data: List<EntityNode>): List<EntityGroup> =
        data.groupBy {
            // A null date puts a node under LocalDate.MIN, which sorts before every real date.
            // groupBy keeps the input order of nodes within each group.
            it.getDateTimeOrNull("date")?.toLocalDate() ?: LocalDate.MIN
        }.toSortedMap(::compareDates).map { (date, items) ->
            EntityGroup(createHeader(date), items)
        }
}
