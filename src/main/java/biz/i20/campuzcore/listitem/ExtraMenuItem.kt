/*
 * A list item over a query entity whose user is the entity's parent node and which opens through a
 * note action.
 */
package biz.i20.campuzcore.listitem

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.userlist.UserListItem
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

class ExtraMenuItem(obj: EntityQuery, parent: BaseComponent) : UserListItem(obj, parent) {

    /**
     * A fixed constant instead of the base type hash, so every instance returns the same key.
     */
    override fun hashKey(): Int {
        return 339354598
    }

    override val destination: Action?
        get() = ActionFactory.shared.noteActionWithFlags(entity, true, false)

    val model: EntityNode
        get() = entity

    /**
     * Throws when the entity has no parent.
     */
    override val user: EntityNode
        get() = model.parent()!!
}
