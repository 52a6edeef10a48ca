/*
 * Splits record entities into a planned section and a closed section, each with a bold title
 * header.
 */
package biz.i20.campuzcore.ng.engine.component.record.list

import android.graphics.Typeface
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.SectionGrouper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Booking

class RecordSectionBuilder : SectionGrouper {

    private fun createTitleHeader(stringId: Int): ComponentModel {
        return ComponentModel(titleRes = stringId, iconRes = 0, titleTypeface = Typeface.DEFAULT_BOLD)
    }

    /**
     * A booking with no status counts as planned. Any status other than PLANNED counts as closed.
     */
    private fun isPlanned(it: Booking): Boolean {
        return it.status == null || it.status == Booking.Status.PLANNED
    }

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        val booking = data.map { Booking(it) }
        val bookings = booking.groupBy { isPlanned(it) }

        // `groupBy` creates no key for a side that has no bookings. That side is then null and is
        // dropped by `listOfNotNull`. For example, statuses null, PLANNED and one other status
        // give a planned section of two records, followed by a closed section of one record.
        val planned = bookings[true]?.map { it.entity }
        val closed = bookings[false]?.map { it.entity }

        return listOfNotNull(
            planned?.let { EntityGroup(createTitleHeader(R.string.records_planning), it) },
            closed?.let { EntityGroup(createTitleHeader(R.string.records_closed), it) }
        )
    }

}
