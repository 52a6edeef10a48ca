/*
 * Groups entity nodes into sections by the calendar day of their dateStart, newest day first, each
 * headed by a formatted date or, when enabled, a relative label. group buckets nodes by eventDate,
 * sorts the buckets with DateKeyComparator and builds the headers through sectionHeader. Nodes
 * without a start date share one bucket that gets no header.
 */
package biz.i20.campuzcore.schedule.section

import android.content.Context
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.util.extensions.isToday
import biz.i20.campuzcore.util.extensions.isTomorrow
import biz.i20.campuzcore.util.extensions.isYesterday
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 *
 * Data manipulating abstraction layer
 * for date-wise section headers.
 *
 * */

class DateSectionGrouper(
    private val ctx: Context,
    private val showRelativeDates: Boolean
) : SectionGrouper {
    companion object {
        private val DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("d MMMM yyyy")
    }

    private fun eventDate(e: EntityNode): LocalDate? =
        e.getDateTimeOrNull("dateStart")?.toLocalDate()

    private fun sectionHeader(date: LocalDate): ComponentModel {
        val sectionHeader = when {
            // The relative labels are tried before the fixed pattern, so with showRelativeDates
            // on, only yesterday, today and tomorrow get words. A date two days away still falls
            // through to the d MMMM yyyy pattern.
            showRelativeDates && date.isToday() -> ctx.getString(StringRes.today)
            showRelativeDates && date.isYesterday() -> ctx.getString(StringRes.yesterday)
            showRelativeDates && date.isTomorrow() -> ctx.getString(StringRes.tomorrow)
            else -> DATE_FORMATTER.format(date)
        }

        return ComponentModel(title = sectionHeader, backgroundRes = ColorRes.divider_dark)
    }

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        val groupedData: Map<LocalDate?, List<EntityNode>> =
            data.groupBy(::eventDate)
        val sortedGroupData: List<Map.Entry<LocalDate?, List<EntityNode>>> =
            groupedData.entries.sortedWith(DateKeyComparator())

        return sortedGroupData.map { (date, events) ->
            EntityGroup(date?.let(::sectionHeader), events)
        }
    }

    /**
     * The arguments are swapped to sort in descending order. compareValues ranks null below any
     * date, so the undated, headerless group always ends up last.
     */
    private class DateKeyComparator : Comparator<Map.Entry<LocalDate?, List<EntityNode>>> {
        override fun compare(
            o1: Map.Entry<LocalDate?, List<EntityNode>>,
            o2: Map.Entry<LocalDate?, List<EntityNode>>,
        ): Int = compareValues(o2.key, o1.key)
    }
}
