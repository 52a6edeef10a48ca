/*
 * A wrapped list whose items with a root node of type "place" become PlaceItem components. All
 * other items fall back to the parent's component creation.
 */
package biz.i20.campuzcore.list.view

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.PlaceItem
import biz.i20.data.database.entity.EntityQuery

class PlaceTimelineItem(obj: EntityQuery, parent: BaseComponent?) : ListWrapItem(obj, parent) {

    protected override fun createComponent(itemObj: EntityQuery): ListItem {
        if (itemObj.rootNode().isType("place")) {
            return PlaceItem(itemObj, this)
        }

        return super.createComponent(itemObj)
    }
}
