/*
 * Groups entities by the types of the relationships that relater holds for each one, and gives
 * each group a header built from a resolved name. The groups map is shared state that each call
 * clears and then refills.
 */
package biz.i20.campuzcore.schedule.section

import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.util.SettingsResolver
import biz.i20.data.database.entity.EntityNode

class TagSectionBuilder(
    private val relater: EntityNode,
    private val headerCreator: XSectionHeaderFactory = { ComponentModel(it) }
) : SectionGrouper {
    private val groups = hashMapOf<String, List<EntityNode>>()

    override fun group(data: List<EntityNode>): List<EntityGroup> {
        groups.clear()
        // need related entityType -> list of entity
        data.forEach { entity ->
            val rels = relater.relationshipsOf(
                entity.type,
                entity.id
            )
            rels.forEach {
                // An entity with relationships of types A and B lands in both groups, and two
                // relationships of the same type add it twice.
                groups[it.relType] = (groups[it.relType] ?: emptyList()) + entity
            }
        }
        // Group order follows the hash map's iteration order, not the input order.
        return groups.map { group ->
            val name = group.key
            val entities = group.value
            val size = entities.size
            val headerName =
                SettingsResolver.resolveEntityName(name, entities.firstOrNull()?.type ?: "", size)
            EntityGroup(
                headerCreator(
                    headerName
                ),
                group.value
            )
        }
    }
}
