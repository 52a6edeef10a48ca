/*
 * Sets up a screen entirely in its init block through a builder: the content value is named
 * "content", and that region holds a single "organization" view component whose entity is the
 * screen's own entity.
 */
package biz.i20.campuzcore.entity.screen

import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

/**
 * The content region holds one organization view bound to the screen entity (the organization).
 */
class EntityFormScreen(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {

    init {
        screenComponent(this) {
            setContentValue("content")

            region("content") {
                viewComponent("organization") {
                    entity = obj.entity
                }
            }
        }
    }

    /**
     * Always false, whatever the screen data.
     */
    override fun shouldAttachContent(): Boolean {
        return false
    }
}
