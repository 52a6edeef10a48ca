/*
 * Sorts noted nodes into sections by the type of their parent node, event or user, and puts
 * everything else into a trailing others section, each headed by a plural string resource.
 */
package biz.i20.campuzcore.schedule.section

import biz.i20.campuzcore.R.plurals as ResourceIds
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode

/**
 *
 * Data manipulating abstraction layer
 * for noted contents split.
 *
 * */

class NoteSectionGrouper : SectionGrouper {
    private fun noteSectionTypes(): Map<String, Int> {
        val noteSectionTypes = mutableMapOf<String, Int>()
        noteSectionTypes["event"] = ResourceIds.note_section_events
        noteSectionTypes["user"] = ResourceIds.note_section_exhibits
        return noteSectionTypes
    }

    /**
     * quantity is fixed at 2 no matter how many rows the section holds.
     */
    private fun sectionHeader(caption: Int): ComponentModel =
        ComponentModel(pluralRes = caption, quantity = 2)

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        val unhandled: MutableList<EntityNode> = data.toMutableList()
        val noteSectionTypes = noteSectionTypes()

        // mutableMapOf keeps insertion order, so the events section always comes before the
        // exhibits section.
        val knownEntityGroups = noteSectionTypes.keys.map { type ->
            val known = data.filter { it.parent()?.isType(type) == true }
            if (known.isNotEmpty()) {
                // Matched nodes are removed here, so only nodes with no parent, or whose parent is
                // neither event nor user, reach the others section.
                unhandled.removeAll(known)
                EntityGroup(sectionHeader(noteSectionTypes.getValue(type)), known)
            } else {
                null
            }
        }

        return knownEntityGroups.filterNotNull() + listOfNotNull(
            unhandled.takeIf(List<EntityNode>::any)
                ?.let { rows -> EntityGroup(sectionHeader(ResourceIds.note_section_others), rows) }
        )
    }
}
