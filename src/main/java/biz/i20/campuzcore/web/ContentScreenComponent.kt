/*
 * Builds a content screen with a single "content" region holding a "web" view component. Whichever
 * of the screen's "link" and "url" parameters exist are copied onto that component.
 */
package biz.i20.campuzcore.web

import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class ContentScreenComponent(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {

    init {
        screenComponent(this) {
            region(this, "content") {
                viewComponent(this, "web") {
                    // mapNotNull drops any parameter the screen lacks, so only existing ones are
                    // added.
                    listOf("link", "url")
                        .mapNotNull { obj.findParam(it) }
                        .forEach { addParam(it) }
                }
            }
        }
    }
}
