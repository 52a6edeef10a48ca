/*
 * Screen that hosts the comments view. During construction it builds a screen object named after
 * this screen's data. That object has a "content" region holding a "comments" view component,
 * which gets the screen's root node as its entity.
 */
package biz.i20.campuzcore.comments

import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class CommentsScreenComponent(
    dataObject: Screen,
    screenActivity: ScreenActivity
) : ContentComponent(dataObject, screenActivity) {

    override fun shouldAttachContent(): Boolean {
        return false
    }

    init {
        // This block runs after the ContentComponent constructor, so dataObject is already
        // available to read here.
        screenComponent(this) {
            setValue("name", dataObject.getString("name"))
            region("content") {
                viewComponent(this, "comments") {
                    addEntity(dataObject.rootNode())
                }
            }
        }
    }
}
