/*
 * Toggles the bookmark of a clicked list item's entity. The current state comes from
 * UserTagManager, and the inverted flag is written through a BookmarkToggler built on the
 * sectioned list's list component. An alert shows only when a bookmark is added, and a
 * "BOOKMARKED" update event is then bubbled up from that same list component.
 */
package biz.i20.campuzcore.list

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.favorites.BookmarkToggler
import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.view.alert.AlertManager


class BookmarkItemClick(private val listViewFlow: SectionedListComponent) : ClickEventHook<ClickItem>() {
    private val bookmarkStore: BookmarkToggler
    private val tagManager = UserTagManager.instance()

    init {
        this.bookmarkStore = BookmarkToggler(listViewFlow.listComponent)
    }

    override fun onClick(
        v: View,
        pos: Int,
        adapter: FastAdapter<ClickItem>,
        item: ClickItem
    ) {
        val entity = item.component.entity
        // The new flag is the inverse of the current one, so clicking an already bookmarked entity
        // removes its bookmark.
        val bookmarked = !tagManager.isBookmarked(entity)
        bookmarkStore.setFlag(entity, bookmarked)

        if (bookmarked) {
            AlertManager.showBookmarked()
        }

        // The event is sent both on adding and on removing, so listeners can refresh in either
        // case.
        var event = EventFactory.specialEntityUpdated(
            entity.id, entity.type, listOf("BOOKMARKED")
        )

        listViewFlow.listComponent.bubbleEvent(event)
    }

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        // A view holder that is not a ViewProvider yields null, so the hook gets no view for that
        // holder.
        val v = (viewHolder as? ViewProvider?)
        return v?.view
    }
}
