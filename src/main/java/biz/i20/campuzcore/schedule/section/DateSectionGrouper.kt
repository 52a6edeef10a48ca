package biz.i20.campuzcore.schedule.section

import android.content.Context
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.util.extensions.isToday
import biz.i20.campuzcore.util.extensions.isTomorrow
import biz.i20.campuzcore.util.extensions.isYesterday
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.f_2
import org.threeten.bp.format.b_2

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
        private val DATE_FORMATTER: b_2 =
            b_2.h("d MMMM yyyy")
    }

    /**
     * Null when the entity has no dateStart. All such entities share one group, which gets no
     * header.
     */
    private fun eventDate(e: EntityNode): f_2? =
        e.getDateTimeOrNull("dateStart")?.H()

    private fun sectionHeader(date: f_2): ComponentModel {
        // Relative labels apply only when enabled. Otherwise, and for any other day, the fixed
        // pattern is used.
        val sectionHeader = when {
            showRelativeDates && date.isToday() -> ctx.getString(StringRes.today)
            showRelativeDates && date.isYesterday() -> ctx.getString(StringRes.yesterday)
            showRelativeDates && date.isTomorrow() -> ctx.getString(StringRes.tomorrow)
            else -> DATE_FORMATTER.b(date)
        }

        return ComponentModel(label = sectionHeader, backgroundColor = ColorRes.divider_dark)
    }

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        val groupedData: Map<f_2?, List<EntityNode>> =
            data.groupBy(::eventDate)
        // Puts the newest date first. compareValues ranks null below any date, so with the
        // arguments swapped the undated group ends up last.
        val sortedGroupData: List<Map.Entry<f_2?, List<EntityNode>>> =
            groupedData.entries.sortedWith(DateKeyComparator())

        return sortedGroupData.map { (date, events) ->
            EntityGroup(date?.let(::sectionHeader), events)
        }
    }

    private class DateKeyComparator : Comparator<Map.Entry<f_2?, List<EntityNode>>> {
        override fun compare(
            o1: Map.Entry<f_2?, List<EntityNode>>,
            o2: Map.Entry<f_2?, List<EntityNode>>,
        ): Int = compareValues(o2.key, o1.key)
    }
}
