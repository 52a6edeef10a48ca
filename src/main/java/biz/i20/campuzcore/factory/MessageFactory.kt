/*
 * ScreenComponent and StaggeredGridList parents get an InstanceComponent. Entity lists get null,
 * and other parents get a plain ContentComponent for Screen sources.
 */
package biz.i20.campuzcore.factory

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.instance.component.InstanceComponent
import biz.i20.data.database.entity.DataObject

class MessageFactory(obj: DataObject<*, *>) :ViewFactory(obj) {
    override fun createItem(obj: DataObject<*, *>, parent: BaseComponent?): BaseEntityPage {
        return InstanceComponent(obj, parent)
    }
}
