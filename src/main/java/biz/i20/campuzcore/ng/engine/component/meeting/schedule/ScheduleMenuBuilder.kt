/*
 * Builds the add button for the schedule screen. It collects up to two items, new event and new
 * meeting, each only when allowed, and returns no action when neither is allowed. On tap, a single
 * item runs directly, while two are offered in a bottom sheet. The item list is fixed when
 * createFabAction runs, so later permission changes appear only after another call.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.schedule

import biz.i20.campuzcore.R
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.eventscreen.menu.EditPermissions
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingStore
import biz.i20.campuzcore.ui.widget.picker.PopupMenuItem
import biz.i20.campuzcore.ui.widget.menu.PopupMenuSheet

internal class ScheduleMenuBuilder(
    private val host: BaseComponent
) {

    private fun buildMenuItems(): List<PopupMenuItem> {

        // Event creation
        val canEdit = EditPermissions.canCreateOrEdit()
        // The event item needs EditPermissions to allow creating or editing. Its click opens a new
        // event workshop inside the host component.
        val newEvent = if (canEdit) {
            PopupMenuItem(
                title = R.string.component_my_schedule_new_event,
            ) {
                ActionFactory.newEventAction(
                    EventWorkshopComponent.createParams()
                ).showInComponent(host)
            }
        } else null

        // Meeting creation
        val canMeet = FeatureFlags.isMeetingCreationEnabled() && MeetingStore.getInstance().canCreateMeeting()
        // The meeting item needs both the feature flag and MeetingStore's permission.
        val newMeeting = if (canMeet) {
            PopupMenuItem(
                title = R.string.component_my_schedule_new_meeting,
            ) {
                MeetingStore.openCreateMeeting(host)
            }
        } else null

        return listOfNotNull(newEvent, newMeeting)
    }

    fun createFabAction(): ActionItem? {

        val items = buildMenuItems()

        return if (items.isNotEmpty())
            ActionItem.create(
                R.drawable.ic_plus
            ) {
                showMenu(items)
            }
        else
            null
    }

    private fun showMenu(list: List<PopupMenuItem>) {
        // A single item skips the sheet, and its click handler is invoked directly with the item
        // itself as argument.
        if (list.size == 1) {
            list.first().onClick(list.first())
            return
        }

        if (list.isNotEmpty()) {
            showBottomSheet(list)
        }
    }


    private fun showBottomSheet(list: List<PopupMenuItem>) {
        PopupMenuSheet.builder().items(list).build()
            .show(host.activity.supportFragmentManager, null)
    }

}
