/*
 * Keeps entities whose type is named by one of the type holder records listed in the filter's ids,
 * looked up through EntityRepository.
 */
package biz.i20.data.database.filter

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class EntityTypeFilter(filter: SearchFilter? = null) : EntityFilter(filter, "filterEntityType") {

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        // Resolve the selected type holders to the entity type names they carry
        val entityTypeIds = EntityRepository.getStore().findAllModelsByTypeAndIds("ENTITY_TYPE_HOLDER", entityIds)
        val types = entityTypeIds.map { it.getString("entityType") }
        // When the lookup finds no holders, types is empty and every entity is removed.
        return entities.filter { types.contains(it.type) }
    }

}
