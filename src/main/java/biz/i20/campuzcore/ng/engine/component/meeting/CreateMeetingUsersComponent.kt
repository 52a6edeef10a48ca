/*
 * Builds the screen for choosing meeting participants: a title, then a content region with a
 * search bar above a USER_LIST_PICK_AUTHORIZED list. The list is sorted by surName and gets the
 * single filter when one exists. It also receives the IS_FOR_CHANNEL value copied from the screen
 * object.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import biz.i20.campuzcore.R
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.extensions.ui.addComponentOfType
import biz.i20.campuzcore.paging.applySorter
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.sort.SortBuilders

class CreateMeetingUsersComponent(obj: Screen, screen: ScreenActivity) :
    ContentComponent(obj, screen) {
    init {
        screenComponent {
            setValue(
                "name",
                screen.getString(R.string.component_meeting_create_title_choose_users)
            )
            region("content") {
                addComponentOfType("searchBar")
                addComponentOfType("USER_LIST_PICK_AUTHORIZED").apply {
                    applySorter(SortBuilders.byField("surName"))
                    getSingleFilter()?.let {
                        addFilter(it)
                    }
                    putValue("IS_FOR_CHANNEL",obj.getString("IS_FOR_CHANNEL"))
                }
            }
        }
    }
}
