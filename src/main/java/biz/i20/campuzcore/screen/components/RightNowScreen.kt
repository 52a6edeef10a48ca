/*
 * Gives a Screen the content template and a single content region holding a list query flagged for
 * current events. It also names the screen with the right_now string.
 */
package biz.i20.campuzcore.screen.components

import biz.i20.campuzcore.R
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen
import app.realm.repository.TemplateRepository

class RightNowScreen(screenObj: Screen, screen: ScreenActivity): ContentComponent(screenObj, screen) {

    init {

        screenObj.template = TemplateRepository().getByName("content")
        val contentRegion = Region("content")
        EntityQuery().apply {
            type = "list"
            putValue("isCurrentEvents", true)
            contentRegion addComponent this
            screenObj addRegion contentRegion
        }
        // The name is set after the region is added, and both are written into the same screenObj
        // that is passed to the base class.
        screenObj.putValue("name", screen.getString(R.string.right_now))
    }

}
