/*
 * Overrides only createDetail, so entity lists get a TagListItem. Other parents get the base
 * defaults: null, or a plain ContentComponent for Screen sources.
 */
package biz.i20.campuzcore.factory

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.TagListItem
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

class DetailFactory(obj: DataObject<*, *>) : ViewFactory(obj) {

    override fun createDetail(
            obj: EntityQuery,
            parent: BaseComponent?
    ): ListItem {

        return TagListItem(obj, parent)
    }

}
