/*
 * Splits nodes into an events section and a meetings section, each with a divider-backed header,
 * and drops any section that would be empty.
 */
package biz.i20.campuzcore.schedule.section

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode

/**
 *
 * Data manipulating abstraction layer
 * for event/meetings split section.
 *
 * */

class EventSectionGrouper : SectionGrouper {
    private fun sectionHeader(caption: Int): ComponentModel =
        ComponentModel(titleRes = caption, backgroundRes = DrawableRes.divider_dark)

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        // Every node whose type is not event lands in the meetings group, whatever its actual
        // type.
        val (events, meetings) = data.partition { it.isType("event") }

        // listOfNotNull keeps the events section ahead of meetings, and empty input yields an
        // empty list.
        return listOfNotNull(
            events
                .takeIf(List<EntityNode>::any)
                ?.let {
                    EntityGroup(
                        sectionHeader(StringRes.my_schedule_component_events_section_header),
                        it
                    )
                },
            meetings
                .takeIf(List<EntityNode>::any)
                ?.let {
                    EntityGroup(
                        sectionHeader(StringRes.my_schedule_component_meetings_section_header),
                        it
                    )
                }
        )
    }
}
