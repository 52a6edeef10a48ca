package biz.i20.campuzcore.schedule.section

import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode

/**
 * Splits entities into ordered groups, each with an optional header, for list rendering.
 */
fun interface SectionGrouper {
    fun group(data: List<EntityNode>): List<EntityGroup>
}

/**
 * Builds the header of a section from its title.
 */
typealias XSectionHeaderFactory = (String?) -> ComponentModel
