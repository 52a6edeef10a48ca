/*
 * Adds a topbar region and a content region to the given Screen, then sets the screen's name. The
 * topbar query carries the fire_exclamation title and one right-aligned image node whose action
 * comes from ActionFactory.replaceWithSpecial. The content query has type fire_next_event_choose
 * and carries no values.
 */
package biz.i20.campuzcore.screen.components

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

class FireChooseEventScreen(screenObj: Screen, screen: ScreenActivity): ContentComponent(screenObj, screen) {

    init {
        val topbarRegion = Region("topbar")
        val title = screen.getString(R.string.fire_exclamation)
        EntityQuery().apply {
            type = "topbar"
            putValue("name", title)
            this addEntity EntityNode().apply {
                putValue("imageName", "ic_choose_event")
                putValue("alignment", "right")
                action = ActionFactory.replaceWithSpecial()
            }
            topbarRegion addComponent this
            screenObj addRegion topbarRegion
        }

        val contentRegion = Region("content")
        EntityQuery().apply {
            type = "fire_next_event_choose"
            contentRegion addComponent this
            screenObj addRegion contentRegion
        }


        // The name is set after both regions are added, and it uses fire_title rather than the
        // fire_exclamation text shown in the topbar.
        val finalTitle = screen.getString(R.string.fire_title)
        screenObj.putValue("name", finalTitle)

    }

}
