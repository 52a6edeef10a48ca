/*
 * Picks which builder to call from the type of the parent component, always using the source
 * object fixed at construction. Subclasses override createItem, createDetail, createHolder or
 * createDefault, and any builder left alone returns null, except createHolder, which gives a plain
 * ContentComponent.
 */
package biz.i20.campuzcore.factory

import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.discussion.gallery.StaggeredGridList
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

abstract class ViewFactory(private val source: DataObject<*,*>) {


    fun createFor(parent: BaseComponent?): BaseComponent? {
        // The first matching branch wins, so a parent matching several of these types takes the
        // earliest one.
        return when(parent) {
            is EntityListComponent -> {
                // The as cast throws ClassCastException if a list parent is given a source that is
                // not an EntityQuery.
                createDetail(source as EntityQuery, parent)
            }
            is ScreenComponent -> {
                createItem(source, parent)
            }

            is StaggeredGridList -> {
                createDefault(source, parent)
            }
            else -> {
                // A null or unmatched parent falls back to the parent's activity or to the current
                // top screen, and the !! throws if neither exists. The result is null unless the
                // source is a Screen.
                createScreenHolder(
                        source,
                parent?.activity ?: ScreenNavigator.currentTopScreen()!!
                )
            }

        }
    }


    /**
     * For StaggeredGridList parents this builds the same component as a screen parent would get,
     * unless a subclass overrides it.
     */
    protected open fun createDefault(
            obj: DataObject<*, *>,
            parent: BaseComponent?
    ):BaseComponent? {
        return createItem(obj, parent)
    }

    fun createScreenHolder(
            obj: DataObject<*,*>,
            screen: ScreenActivity
    ): ContentComponent? {
        return (obj as? Screen)?.let { k ->
            createHolder(k,screen)
        }
    }

    open fun createHolder(obj: Screen, screen: ScreenActivity): ContentComponent {
        return ContentComponent(obj, screen)
    }

    open fun createItem(
            obj: DataObject<*, *>,
            parent: BaseComponent?
    ):BaseEntityPage? {
        return null
    }

    open fun createDetail(
            obj: EntityQuery,
            parent: BaseComponent?
    ): ListItem? {
        return null
    }

}
