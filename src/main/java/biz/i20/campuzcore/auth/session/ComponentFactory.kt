/*
 * Builds list items for screen components and finds a stored screen. createComponent first asks
 * ScreenComponentFactory for a screen-specific component. If that yields nothing, or its detail is
 * null, FullComponentFactory is used instead. createUserComponent picks the item class from the
 * component type. loadConspectScreen searches the Realm database for a screen workspace.
 */
package biz.i20.campuzcore.auth.session

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.factory.FullComponentFactory
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.TagListItem
import biz.i20.campuzcore.userlist.UserListItem
import biz.i20.campuzcore.action.ScreenComponentFactory
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.model.Workspace
import app.access.EntityRepository
import app.calendar.util.FieldPathJoiner

object ComponentFactory {

    /** The screen object of the component on top, if any (ActionFactory.fromMenuAction). */
    fun currentScreen(): Screen? = ScreenNavigator.currentComponent()?.screenObj

    /**
     * Matches the first workspace whose type is "screen" and whose nested regions, viewComponents,
     * type path equals "fire_conspect". FieldPathJoiner builds that path from the three names.
     * Returns null when no workspace matches.
     */
    @JvmStatic
    fun loadConspectScreen(): Screen? {
        return EntityRepository.executeInRealm { realm ->
            realm.where(Workspace::class.java)
                .equalTo("type", "screen")
                .equalTo(
                    FieldPathJoiner
                        .join(
                            "regions",
                            "viewComponents",
                            "type"
                        ),
                    "fire_conspect"
                )
                .findFirst()
                ?.let { Screen(it) }
        }
    }


    /**
     * The fallback covers two cases: the screen factory returns null, or its createDetail returns
     * null.
     */
    fun createComponent(componentObject: EntityQuery, parentComponent: BaseComponent?): ListItem {
        val screenComponent = ScreenComponentFactory
            .createComponent(componentObject)
        return screenComponent?.createDetail(componentObject, parentComponent)
            ?: createDefaultComponent(componentObject, parentComponent)
    }

    private fun createDefaultComponent(
        componentObject: EntityQuery,
        parentComponent: BaseComponent?
    ): ListItem {
        return FullComponentFactory()
            .createComponent(componentObject, parentComponent)
    }


    /**
     * Only the exact type "user" gives a UserListItem; any other type value, including an unset
     * one, gives a TagListItem.
     */
    fun createUserComponent(componentObject: EntityQuery, parentComponent: BaseComponent): ListItem {
        if(componentObject.type == "user"){
            return UserListItem(componentObject, parentComponent)
        }else{
            return TagListItem(componentObject, parentComponent)
        }
    }

}
