/*
 * Gives a Screen the content template, adds a topbar region unless settings hide the topbar, and
 * always adds a content region holding a fire query flagged for current events.
 */
package biz.i20.campuzcore.screen.components

import app.realm.repository.TemplateRepository
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

class FireScreen(screenObj: Screen, screen: ScreenActivity): ContentComponent(screenObj, screen) {

    init {
        // The template is looked up by name through a new TemplateRepository each time this
        // component is built.
        screenObj.template = TemplateRepository().getByName("content")
        // When isTopbarHidden returns true, the screen gets only the content region, and no region
        // carries the fire_title text.
        if(SettingsManager.instance.isTopbarHidden().not()) {
            val topbarRegion = Region("topbar")
            val title = screen.getString(R.string.fire_title)
            EntityQuery().apply {
                type = "topbar"
                putValue("name", title)
                // The topbar holds a single right-aligned image node whose action comes from
                // ActionFactory.replaceWithSpecial.
                this addEntity EntityNode().apply {
                    putValue("imageName", "firecurrentevents")
                    putValue("alignment", "right")
                    action = ActionFactory.replaceWithSpecial()
                }
                topbarRegion addComponent this
                screenObj addRegion topbarRegion
            }
        }

        val contentRegion = Region("content")
        EntityQuery().apply {
            type = "fire"
            putValue("isCurrentEvents", true)
            contentRegion addComponent this
            screenObj addRegion contentRegion
        }
    }

}
