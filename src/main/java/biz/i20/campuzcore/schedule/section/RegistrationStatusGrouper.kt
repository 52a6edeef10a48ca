/*
 * Sorts contest nodes into planned, open and closed registration sections by comparing the current
 * time with each node's registrationStart and registrationEnd. group buckets the nodes by status
 * and then emits sections in enum order, skipping any status that has no nodes.
 */
package biz.i20.campuzcore.schedule.section

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDateTime

/**
 *
 * Data manipulating abstraction layer
 * for contest _registration_ status section headers.
 *
 * */

class RegistrationStatusGrouper : SectionGrouper {
    private enum class RegistrationStatus {
        REGISTRATION_PLANNED,
        REGISTRATION_OPEN,
        REGISTRATION_CLOSED
    }

    private fun registrationStatus(e: EntityNode): RegistrationStatus {
        val start = e.getDateTime("registrationStart")
        val end = e.getDateTime("registrationEnd")
        // now is read separately for each node, so nodes near a boundary may be judged against
        // slightly different instants within one group call.
        val now = LocalDateTime.now()

        return when {
            now < start -> RegistrationStatus.REGISTRATION_PLANNED
            // Both bounds are inclusive, so a node whose registrationStart or registrationEnd
            // equals now counts as open.
            now >= start && now <= end -> RegistrationStatus.REGISTRATION_OPEN
            now > end -> RegistrationStatus.REGISTRATION_CLOSED
            else -> RegistrationStatus.REGISTRATION_PLANNED
        }
    }

    private fun sectionHeader(status: RegistrationStatus): ComponentModel {
        val title: Int = when (status) {
            RegistrationStatus.REGISTRATION_PLANNED -> StringRes.contest_category_registration_planned
            RegistrationStatus.REGISTRATION_OPEN -> StringRes.contest_category_registration_active
            RegistrationStatus.REGISTRATION_CLOSED -> StringRes.contest_category_registration_closed
        }

        return ComponentModel(titleRes = title)
    }

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        val groups = data.groupBy(::registrationStatus)

        // Iterating values() rather than the map keeps the section order fixed as planned, open,
        // closed.
        return RegistrationStatus.values().mapNotNull {
            groups[it]?.let { entries -> EntityGroup(sectionHeader(it), entries) }
        }
    }
}
