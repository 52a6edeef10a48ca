/*
 * Builds the channel-creation screen: inside buildObject it stores the localized title under
 * "name" and adds one component of type CHANNEL_CREATE to the region found by "content".
 */
package biz.i20.campuzcore.channel.create

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.extensions.ui.addComponentOfType
import biz.i20.campuzcore.paging.buildObject
import biz.i20.campuzcore.paging.findRegionWith
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class ChannelCreateScreen(value : Screen, activity: ScreenActivity) : ContentComponent(value, activity){
    init {
        buildObject {
            // Set display name
            setValue(
                "name", activity.getString(StringRes.component_channel_create_title)
            )
            // The title goes on the built object itself, while the form component goes only into
            // the matched "content" region.
            findRegionWith("content"){
                addComponentOfType("CHANNEL_CREATE")
            }
        }
    }
}
