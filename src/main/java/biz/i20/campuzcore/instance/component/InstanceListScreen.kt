/*
 * Declares a screen whose content is one region, named "content", that holds a single
 * instance_list node.
 */
package biz.i20.campuzcore.instance.component

import biz.i20.campuzcore.paging.addNode as addListNode
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

/**
 * Displays a screen with a list of zalvero instances
 */
class InstanceListScreen(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    init {
        // The content value and the region use the same name, "content", and the node is added
        // inside that region.
        screenComponent {
            setContentValue("content")
            region("content") {
                addListNode("instance_list")
            }
        }
    }
}
