package biz.i20.campuzcore.feature.core.component.query

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

/**
 * Builds a query over a given list of entities.
 */
object EntityQueries {

    fun forEntities(entities: List<EntityNode>): EntityQuery = EntityQuery().apply { addEntities(entities) }
}
