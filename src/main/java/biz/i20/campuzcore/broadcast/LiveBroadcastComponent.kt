/*
 * Turns a screen into a full-screen live broadcast. On construction it switches the content mode
 * to fullscreen and drops the top bar region from the template. It then adds a broadcastLive query
 * for the built object's entity into the content region.
 */
package biz.i20.campuzcore.broadcast

import biz.i20.campuzcore.paging.buildObject
import biz.i20.campuzcore.paging.findRegionWith
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

class LiveBroadcastComponent(
    obj: Screen,
    screen: ScreenActivity,
) : ContentComponent(obj, screen) {
    private fun buildBroadcast(exerciseNode: EntityNode): EntityQuery =
        EntityQuery().apply {
            type = "broadcastLive"
            entity = exerciseNode
        }

    init {
        buildObject(this) {
            this.setContentValue("content_fullscreen")
            // The safe call skips the removal when the screen has no template.
            this.template?.removeRegion("topbar")
            this.findRegionWith("content") {
                addComponent(buildBroadcast(this@buildObject.entity))
            }
        }
    }
}
