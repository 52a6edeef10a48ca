/*
 * An entity list that differs from EntityListComponent only in the layout it inflates. Subclasses
 * inherit the wrap layout.
 */
package biz.i20.campuzcore.list.view

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.EntityQuery

open class ListWrapItem(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {
    override val layoutResId: Int
        get() = LayoutIds.component_list_wrap
}
