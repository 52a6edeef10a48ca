/*
 * Keeps only entities that have a key named by the filter's "field" value, whatever that key
 * holds.
 */
package biz.i20.data.database.filter

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.SearchFilter

class FieldExistenceFilter(filter: SearchFilter? = null) : EntityFilter(filter, "field_existence") {

    override fun filterEntities(entities: List<EntityNode>): List<EntityNode> {
        val field = getString("field")
        return entities.filter { it.hasKey(field) }
    }
}
