package biz.i20.campuzcore.schedule.section

import biz.i20.data.database.entity.EntityNode

/**
 *
 * Data manipulating abstraction layer
 * for copy-only single item section "splits".
 *
 * */

class SingleSectionGrouper : SectionGrouper {
    /**
     * Always yields exactly one headerless group, even when data is empty.
     */
    override fun group(data: List<EntityNode>): List<EntityGroup> =
        listOf(EntityGroup(data = data))
}
