/*
 * Declares the single-method contract that turns an entity query and its parent component into an
 * object component.
 */
package biz.i20.campuzcore.component.factory2

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.EntityQuery

interface ComponentCreator {
    fun create(obj: EntityQuery, parentComponent: BaseComponent): BaseObjectComponent
}
