/*
 * Builds at construction a content screen whose content value is "content" and whose "content"
 * region holds one child node named "playlist". The short names used inside the builder are local
 * import aliases for the paging helpers.
 */
package biz.i20.campuzcore.fireto.events

import biz.i20.campuzcore.paging.addChildNode as addRegionNode
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class PlaylistComponent(
        obj: Screen, screen: ScreenActivity
) : ContentComponent(obj, screen) {


    init {
        screenComponent {
            setContentValue("content")

            region("content") {
                addRegionNode("playlist")
            }
        }
    }

}
