/*
 * Finds the first event or meeting item that has not expired, and treats every other kind of item
 * as a non-match.
 */
package biz.i20.campuzcore.schedule.filter

import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.event.EventItem
import biz.i20.campuzcore.ng.engine.component.meeting.list.MeetingListItem

class ComponentIndexFinder : ComponentFinder {
    override fun findIndex(components: List<ListItem>): Int {
        // indexOfFirst returns -1 when the list is empty or holds no unexpired event or meeting.
        return components.indexOfFirst {
            when (it) {
                is EventItem -> {
                    !it.vm.isExpired
                }
                is MeetingListItem -> !it.viewState.isExpired
                else -> false
            }
        }
    }
}
