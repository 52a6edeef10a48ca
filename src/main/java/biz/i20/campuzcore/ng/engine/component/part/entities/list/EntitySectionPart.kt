package biz.i20.campuzcore.ng.engine.component.part.entities.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.media.list.EntityListPart
import biz.i20.campuzcore.schedule.section.TypeSectionGrouper
import biz.i20.data.database.entity.EntityNode

/**
 * List part that shows the entities related to an entity, one section per entity type.
 */
class EntitySectionPart(parentComponent: BaseComponent) :
    EntityListPart(parentComponent, TypeSectionGrouper()) {

    /**
     * Shows every entity related to [entity]; earlier entities are dropped.
     */
    fun bind(entity: EntityNode) {
        replaceMediaTypes(entity, *entity.relationships.map { it.type }.distinct().toTypedArray())
    }
}
