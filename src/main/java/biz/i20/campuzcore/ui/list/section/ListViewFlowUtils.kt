package biz.i20.campuzcore.ui.list.section

import biz.i20.campuzcore.list.view.ListViewHolder
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.schedule.filter.EligibleFinderFactory

/**
 * Moves a sectioned list to the rows that matter now.
 */
object ListViewFlowUtils {

    /**
     * In a list of events or meetings still at its top, scrolls to the first row that has not ended yet (the finder
     * [EligibleFinderFactory] gives for the list's collection type); other lists, and a list the user has scrolled,
     * keep their position.
     */
    fun tryToListToActualEntity(list: SectionedListComponent, vh: ListViewHolder, components: List<ListItem>) {
        val view = vh.recyclerView
        if (view.canScrollVertically(-1)) return
        val finder = list.listComponent.modelFlow.defineCollectionType()?.let(EligibleFinderFactory::create) ?: return
        val index = finder.findIndex(components)
        if (index > 0) {
            view.scrollToPosition(list.headerAdapter.adapterItemCount + index)
        }
    }
}
