/*
 * Keeps only entities of the filter's configured entity type whose id appears in its id list; the
 * factory builds such a filter from a type and ids.
 */
package biz.i20.data.database.filter

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class ContentFilter(filter: SearchFilter? = null) : EntityFilter(filter, "content") {

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        // Local values read each property once instead of once per entity.
        val entityType = entityType
        val entityIds = entityIds
        // An empty id list removes every entity.
        return entities.filter { it.isType(entityType) }.filter { it.id in entityIds }
    }

    override fun toString(): String {
        return "${entityType}: ${entityIds}"
    }

    companion object Factory {
        fun create(type: String, ids: List<Int> = listOf()): ContentFilter {
            return ContentFilter().apply {
                setValue("entityType", type)
                // The ids are appended to whatever list the new filter already holds.
                entityIds.addAll(ids)
            }
        }
    }
}
