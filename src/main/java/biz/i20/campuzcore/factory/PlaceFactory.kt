/*
 * Builds place views and tap handlers. As a factory it gives an ExhibitScreen, an ExhibitListItem
 * or a BlankScreen. The companion builds click listeners from an entity node: mapClickListener
 * shows the indoor action of a suitable place child in a component, and linkClickListener opens
 * the node's link as a web URL. Both return null when nothing qualifies, so callers can leave the
 * view without a listener.
 */
package biz.i20.campuzcore.factory

import android.app.Activity
import android.view.View
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.exhibit.ExhibitScreen
import biz.i20.campuzcore.exhibit.list.ExhibitListItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.screen.components.BlankScreen
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

class PlaceFactory(obj: DataObject<*, *>) : ViewFactory(obj) {
    override fun createItem(obj: DataObject<*, *>, parent: BaseComponent?): BaseEntityPage {

        return ExhibitScreen(obj, parent)
    }

    override fun createDetail(
            obj: EntityQuery,
            parent: BaseComponent?
    ): ListItem? {
        return ExhibitListItem(obj, parent)
    }

    override fun createHolder(obj: Screen, screen: ScreenActivity): ContentComponent {
        return BlankScreen(obj, screen)
    }

    companion object {

        fun mapClickListener(component: BaseComponent,entity: EntityNode): View.OnClickListener? {
            // Because && binds tighter than ||, the first place child qualifies if it has an image
            // itself, or if it has coordinates and its parent has an image. For example, a child
            // with only coordinates qualifies when its parent has an image, and is skipped
            // otherwise.
            return entity.childrenOfType("place").firstOrNull {
                (it.parent()?.hasKey("image") == true
                        && it.hasKey("coordinates")
                     ||   it.hasKey("image")
                        )
            }?.let { place ->
                View.OnClickListener { showOnMap(place,component,it) }
            }
        }

        fun linkClickListener(activity: Activity,entity: EntityNode): View.OnClickListener? {
            // A blank or whitespace-only link gives null, so no listener is set.
            return entity.getString("link").takeIf { it.isNotBlank() }?.let { link ->
                View.OnClickListener { openLink(activity,link, it) }
            }
        }


        private fun openLink(context: Activity, link: String, view: View?) {
            ZalveroUtils2.instance.openWebUrl(
                    context,
                    link
            )
        }


        /**
         * Runs the place's indoor action inside the given component.
         */
        private fun showOnMap(entity: EntityNode, component: BaseComponent, view: View?) {
            // The action is built on each tap from the place node captured when the listener was
            // created.
            val action = ActionFactory.shared.placeIndoorAction(entity)
            action.showInComponent(component)
        }


    }
}
