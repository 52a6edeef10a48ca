/*
 * Abstract base for building list items from entity data: subclasses pick the item type in
 * createComponent, and createFromEntity wraps an EntityNode in an EntityQuery first.
 */
package biz.i20.campuzcore.component.factory

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

abstract class ComponentFactory {

    abstract fun createComponent(compObj: EntityQuery, parent: BaseComponent?): ListItem

    fun createFromEntity(entity: EntityNode, parent: BaseComponent) : ListItem {
        return createComponent(EntityQuery(entity), parent)
    }
}
