/*
 * Keeps only the entity nodes whose broadcastStatus equals the broadcastStatus of one of the
 * status holder models that are loaded for entityIds.
 */
package biz.i20.data.database.filter

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class StatusValueFilter(searchFilter: SearchFilter? = null) : EntityFilter(searchFilter, "filterStatusValues") {
    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        val statusHolder = EntityRepository.getStore().findAllModelsByTypeAndIds("ENTITY_STATUS_PARAM_HOLDER", entityIds)
        val statuses = statusHolder.map { it.getString("broadcastStatus") }
        // If no holders are found, the status list is empty and every node is dropped.
        return entities.filter { statuses.contains(it.getString("broadcastStatus")) }
    }
}
