package biz.i20.campuzcore.ng.engine.component.collection.flow.model

import biz.i20.data.database.entity.EntityNode

/**
 * Payload of a "SPECIAL_ENTITY_UPDATED" event: which entity changed, by type and id.
 */
class EntityEventUpdate(val entityType: String, val entityId: Int) {

    constructor(entity: EntityNode) : this(entity.type, entity.id)

    fun matches(entity: EntityNode) = entity.type == entityType && entity.id == entityId

    fun isFor(entity: EntityNode) = matches(entity)

    fun affects(entity: EntityNode) = matches(entity)
}
