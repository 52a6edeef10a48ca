/*
 * Describes the settings screen's content at construction time. Inside buildObject it calls
 * setContentValue with "content", sets the screen's name to the localized settings string, and
 * adds a "settings" node into the region found for "content".
 */
package biz.i20.campuzcore.language

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.paging.addNode
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class SettingsComponent(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    init {
        screenComponent {
            setContentValue("content")
            setValue("name", screen.getString(StringRes.settings))
            region("content") {
                addNode("settings")
            }
        }
    }
}
