/*
 * Sets up a screen whose content region holds only a catalog view component tied to the screen's
 * entity, and opts out of attached content through shouldAttachContent.
 */
package biz.i20.campuzcore.screen.components

import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class CatalogScreen(obj: Screen, screen: ScreenActivity): ContentComponent(obj,screen) {

    init {
        screenComponent {
            setContentValue("content")
            region("content") {
                // Clearing first leaves catalog as the region's only component, whatever the
                // region held before.
                components.clear()
                viewComponent("catalog") {
                    entity = obj.entity
                }
            }
        }
    }
    override fun shouldAttachContent(): Boolean {
        return false
    }

}
