/*
 * Supplies user views. Screen parents get a profile component, Screen sources get a
 * UserEntityScreen holder, and entity lists get a row chosen by createDetail from the query's flag
 * and the parent's type.
 */
package biz.i20.campuzcore.factory

import biz.i20.data.database.entity.getBooleanOr
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.component.userprofile.UserProfileComponent
import biz.i20.campuzcore.list.NoteListScreen
import biz.i20.campuzcore.listitem.ExtraMenuItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.UserTitleListItem
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.screen.components.UserEntityScreen
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.userlist.UserListItem
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

class UserFactory(obj: DataObject<*, *>) : ViewFactory(obj) {
    override fun createItem(obj: DataObject<*, *>, parent: BaseComponent?): BaseEntityPage {
        return UserProfileComponent(obj, parent)
    }

    override fun createDetail(
            obj: EntityQuery,
            parent: BaseComponent?
    ): ListItem? {
        // The contact flag is checked first, so a query flagged IS_USER_CONTACT gets a
        // UserTitleListItem even inside a NoteListScreen. Unflagged queries get an ExtraMenuItem
        // under a NoteListScreen and a UserListItem everywhere else.
        return if(obj.paramHolder.getBooleanOr("IS_USER_CONTACT")) {
            UserTitleListItem(
                    obj,
                    parent
            )
        } else  if(parent is NoteListScreen) { ExtraMenuItem(obj,parent) } else { UserListItem(
                obj,
                parent
        )
        }
    }

    override fun createHolder(obj: Screen, screen: ScreenActivity): ContentComponent {
        return UserEntityScreen(obj,screen)
    }
}
