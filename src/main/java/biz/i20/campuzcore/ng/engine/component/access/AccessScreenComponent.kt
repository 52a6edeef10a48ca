/*
 * Describes the access settings screen in its init block, so the structure exists as soon as the
 * object is built. It takes its title from a string resource and marks "content" as the content
 * value. It then adds the "access_settings" child component inside the region with that same name.
 */
package biz.i20.campuzcore.ng.engine.component.access

import biz.i20.campuzcore.R
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.paging.addChildNode as addComponent
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class AccessScreenComponent(obj: Screen,screen: ScreenActivity): ContentComponent(obj, screen) {


    init {
        screenComponent {
            setValue("name", screen.getString(R.string.component_access_settings_title))
            setContentValue( "content")

            region("content") {
                addComponent("access_settings")
            }

        }
    }
}
