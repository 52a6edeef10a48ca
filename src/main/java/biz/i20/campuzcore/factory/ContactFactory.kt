/*
 * Supplies contact views to ViewFactory.createFor. ScreenComponent and StaggeredGridList parents
 * get a DetailPage, entity list parents get a ContactListItem, and other parents get a
 * CatalogScreen when the source is a Screen.
 */
package biz.i20.campuzcore.factory

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.component.DetailPage
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.contact.ContactListItem
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.screen.components.CatalogScreen
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

class ContactFactory(obj: DataObject<*, *>) : ViewFactory(obj) {
    override fun createItem(obj: DataObject<*, *>, parent: BaseComponent?): BaseEntityPage {
        return DetailPage(obj = obj, parent = parent)
    }

    override fun createDetail(
            obj: EntityQuery,
            parent: BaseComponent?
    ): ListItem? {
        // The query arrives already cast to EntityQuery by createFor.
        return ContactListItem(
                query = obj,
                parent = parent
        )
    }

    override fun createHolder(obj: Screen, screen: ScreenActivity): ContentComponent {
        return CatalogScreen(obj,screen)
    }
}
