package biz.i20.data.database.filter

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class ContentFilter(filter: SearchFilter? = null) : EntityFilter(filter, "content") {

    /**
     * Keeps entities of the set type whose id is listed; with no ids the result is empty.
     */
    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        val entityType = getEntityType()
        val entityIds = getEntityIds()
        return entities.filter { it.isType(entityType) }.filter { it.getId() in entityIds }
    }

    override fun toString(): String {
        return "${getEntityType()}: ${getEntityIds()}"
    }

    companion object Factory {
        fun create(type: String, ids: List<Int> = listOf()): ContentFilter {
            return ContentFilter().apply {
                setValue("entityType", type)
                // Ids are appended to the list returned by getEntityIds.
                getEntityIds().addAll(ids)
            }
        }
    }
}
