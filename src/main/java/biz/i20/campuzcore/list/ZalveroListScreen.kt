/*
 * An entity list screen whose only change from EntityListComponent is that
 * ComponentFactory.createUserComponent builds each row, with this screen passed as the row's
 * parent.
 */
package biz.i20.campuzcore.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.auth.session.ComponentFactory
import biz.i20.data.database.entity.EntityQuery

class ZalveroListScreen(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent){
    override fun createComponent(itemObj: EntityQuery) : ListItem{
        return ComponentFactory.createUserComponent(itemObj, this)
    }

}
