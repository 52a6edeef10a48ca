package biz.i20.campuzcore.ui.list.section

import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.listitem.ListItem
import org.threeten.bp.ZonedDateTime

/**
 * Moves a sectioned list to the rows that matter now.
 */
object ListViewFlowUtils {

    /**
     * In an event list still at its top, scrolls to the first row whose event has not ended yet;
     * other lists, and a list the user has scrolled, keep their position.
     */
    fun tryToListToActualEntity(list: SectionedListComponent, vh: ListViewHolder, components: List<ListItem>) {
        val view = vh.recyclerView
        if (!list.listComponent.isEventList() || view.canScrollVertically(-1)) return
        val now = ZonedDateTime.now()
        val index = components.indexOfFirst { item ->
            item.entity.zonedDateRanges?.any { it.end.isAfter(now) } == true
        }
        if (index > 0) {
            view.scrollToPosition(list.headerAdapter.adapterItemCount + index)
        }
    }
}
