/*
 * Builds a screen whose "content" region holds a single PHOTOS_SLIDER view component, configured
 * from the PHOTOS_SLIDER component found in the screen object's own regions.
 */
package biz.i20.campuzcore.slider

import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.data.database.entity.Screen

class SliderComponent(obj: Screen, screen: ScreenActivity) :
    ContentComponent(obj, screen) {

    init {
        screenComponent {
            region("content") {
                viewComponent(
                    "PHOTOS_SLIDER"
                ) {
                    val component = obj.findComponentInRegions(componentType = "PHOTOS_SLIDER")
                    // When the screen has no PHOTOS_SLIDER component, the slider gets an empty
                    // entity list and starting position 0.
                    val position = component?.getInt("position") ?: 0
                    setEntities(component?.entityList ?: ArrayList())
                    putValue("position",position)
                }
            }
        }
    }

    /**
     * Reports false in place of the inherited content attachment.
     */
    override fun shouldAttachContent(): Boolean {
        return false
    }
}
