package biz.i20.campuzcore.screen.components

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class UserEntityScreen(obj: Screen, screen: ScreenActivity): ContentComponent(obj,screen) {

    init {
        screenComponent {
            // Sets the screen name to the localized user title.
            putString("name", screen.getString(R.string.component_user_entity_title_user))
            setContentValue("content")
            region("content") {
                // Empties the region first so the "user" view is its only component.
                components.clear()
                viewComponent("user") {
                    entity = obj.entity
                }
            }
        }
    }
    override fun shouldAttachContent(): Boolean {
        return false
    }
}
