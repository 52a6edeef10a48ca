/*
 * Picker screen that lists users for a meeting or channel invitation, fed by MeetingUserLoader
 * through the default collection model. Both factory requests build the same screen type. Only the
 * channel request stores the IS_FOR_CHANNEL marker, which onBindView later reads to narrow the
 * list.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.channelpicker.PickerComponent
import biz.i20.campuzcore.filter.CanChatFilter
import biz.i20.campuzcore.filter.CanMeetFilter
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.filter.EntityFilter

class MeetingUserListFragment(obj: EntityQuery, parent: BaseComponent) : PickerComponent(obj, parent) {

    companion object RequestFactory {
        fun userListRequest(): Action {
            val screen = Screen()
            screen.setType("USER_LIST_PICK_AUTHORIZED")
            return ActionFactory.nextWithContent(screen)
        }

        /**
         * Same screen as userListRequest, plus the marker that onBindView maps to CanChatFilter.
         */
        fun channelUserListRequest(): Action {
            val screen = Screen()
            screen.setType("USER_LIST_PICK_AUTHORIZED")
            screen.setValue("IS_FOR_CHANNEL", "IS_FOR_CHANNEL")
            return ActionFactory.nextWithContent(screen)
        }
    }

    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.FACTORY
            .createDefault(this, generator = MeetingUserLoader())
    }

    override fun emptyMessage(): String =
        getStringRes(R.string.component_meeting_user_list_no_users)

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Runs after the base binding. A missing or unrecognised value adds no filter here, so a
        // screen opened through userListRequest gets no extra filter from this method.
        val filter: EntityFilter? = when (componentObject.getString("IS_FOR_CHANNEL")) {
            "IS_FOR_CHANNEL" -> CanChatFilter()
            "IS_FOR_MEETING" -> CanMeetFilter()
            else -> null
        }

        if (filter != null) {
            this.addFilter(filter)
        }
    }
}
