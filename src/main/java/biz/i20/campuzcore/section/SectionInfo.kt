/*
 * Builds a display snapshot of a section for list rows from a Partner wrapper and its entity node.
 * create fills every field in one pass. buildPlaces and buildTime read the section's place, event
 * and contest children, and isTicketable looks at the hosting component. The instance holds no
 * further state, so later changes to the entity are not reflected until create runs again.
 */
package biz.i20.campuzcore.section

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingComponent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Partner

class SectionInfo(
    val name: String,
    val placeStr: String,
    val timeVisible: Boolean,
    val badgeId: Int?,
    val event: Boolean,
    val live: Boolean,
    val time: String?
) {
    companion object Factory {
        /**
         * Keeps only non-blank names and joins them, so places "Hall A", "" and "Room 2" give
         * "Hall A | Room 2", and no places give an empty string.
         */
        private fun buildPlaces(section: EntityNode): String {
            var placeNodes = section.childrenOfType("place")
            val events = section.childrenOfTypes("event", "contest")
            // Without own places, fall back to the places of at most two child events
            if (placeNodes.isEmpty()) placeNodes = if (events.isNotEmpty()) {
                // take(2) counts place nodes, not events, so one event with three places
                // contributes only its first two.
                events
                    .filter {
                        it.hasChildrenOfType("place")
                    }
                    .flatMap { it.childrenOfType("place") }
                    .take(2)
            } else emptyList()
            val placeNames = placeNodes.map { it.attribute("name") }.filter { it.isNotBlank() }
            return placeNames.joinToString(" | ")
        }

        /**
         * Returns null when the "hideTimeOnSection" flag is set on the entity. Otherwise each
         * event or contest child is wrapped in an EventTimeLabel bound to the parent.
         */
        private fun buildTime(section: Partner, parent: BaseComponent?) : String? {
            var time: String? = null
            if (!FeatureFlags.getBoolean(section.entity, "hideTimeOnSection")) {
                val events = section.entity.childrenOfTypes("event", "contest").map { v -> EventTimeLabel(parent, v) }

                // With no event or contest child both ends are null and the time is empty. The range
                // runs from the first child's start to the last child's end, in
                // child order.
                val start = events.map { v -> v.start }.firstOrNull()
                val end = events.map { v -> v.end }.lastOrNull()

                // Formats with the parent's activity, or with the application context when there
                // is no parent or activity.
                time = EventTimeLabel.formatTimeRange(parent?.activity ?: appContext(), start ,end)
            }
            return time
        }

        /**
         * Only sections of type "event" qualify, so contests never do, and neither do sections
         * shown inside a MeetingComponent.
         */
        private fun isTicketable(section: Partner, parent: BaseComponent?) : Boolean {
            return section.isOfType("event") && parent !is MeetingComponent
        }

        /**
         * Here event covers both events and contests, unlike isTicketable. live takes the result
         * of computeExpired on the section's own entity.
         */
        fun create(section: Partner, parent: BaseComponent?): SectionInfo {
            return SectionInfo(
                name = section.name,
                placeStr = buildPlaces(section.entity),
                timeVisible = isTicketable(section, parent),
                badgeId = section.entity.badgeId(),
                event = section.isOfType("event") || section.isOfType("contest"),
                live = EventTimeLabel(parent, section.entity).computeExpired(),
                time = buildTime(section, parent)
            )
        }
    }
}
