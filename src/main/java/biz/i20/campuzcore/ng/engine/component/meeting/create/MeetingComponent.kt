package biz.i20.campuzcore.ng.engine.component.meeting.create

import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen

/**
 * The "MEETING_CREATE" screen: the form that creates a meeting, with the user in USER_ID invited,
 * or edits the meeting the screen was opened for (its entity).
 */
class MeetingComponent(obj: Screen, screen: ScreenActivity) : ContentComponent(obj, screen) {
    override fun shouldAttachContent() = false

    init {
        screenComponent {
            setValue("name", screen.getString(R.string.component_meeting_create_title))
            region("content") {
                viewComponent("MEETING_CREATE") {
                    setValue("USER_ID", obj.getIntOrNull("USER_ID"))
                    entity = obj.entity
                }
            }
        }
    }
}
