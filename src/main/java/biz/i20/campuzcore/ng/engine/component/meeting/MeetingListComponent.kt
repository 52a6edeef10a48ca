/*
 * Builds the meeting list screen: it sets the title and puts a MEETING_LIST view in the content
 * region, passing on the screen's USER_ID.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import biz.i20.campuzcore.R
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

class MeetingListComponent(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    init {
        screenComponent {
            setValue("name", screen.getString(R.string.component_meeting_list_title))
            region("content") {
                viewComponent("MEETING_LIST") {
                    // getIntOrNull yields null when USER_ID is absent, and the value is set either
                    // way.
                    setValue("USER_ID", obj.getIntOrNull("USER_ID"))
                }
            }
        }
    }
}
