/*
 * Supplies FavoriteViewHolder views to the EventAdapter base and ties each attached holder's
 * checkbox to one shared bookmark toggle. create builds that toggle from a parent component,
 * entity type and entity id. Events reaching onEvent, directly or through handleEvent, go to the
 * base adapter first and then to the toggle.
 */
package biz.i20.campuzcore.favorite

import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.bookmark.ui.BookmarkToggleComponent
import biz.i20.campuzcore.view.EventAdapter

class FavoriteComponentFactory(
    private val bookmarkDelegate: BookmarkToggleComponent
):
EventAdapter<FavoriteViewHolder>(FavoriteViewHolder.FavoriteViewHolderCreator){

    companion object Creator {
        fun create(
            parentComponent: BaseObjectComponent,
            entityId: Int,
            entityType: String
        ): FavoriteComponentFactory {
            return FavoriteComponentFactory(BookmarkToggleComponent(parentComponent, entityType, entityId))
        }
    }

    override fun onViewAttached(holder: FavoriteViewHolder) {
       super.onViewAttached(holder)
        // Every holder attached by this factory is bound to the same delegate, and so to the same
        // entity type and id.
        bookmarkDelegate.bindCheckBox(holder.favoriteBtn)
    }

    /**
     * Public entry point that forwards to onEvent, so outside callers reach both the adapter and
     * the bookmark delegate.
     */
    fun handleEvent(eventObject: Event) = onEvent(eventObject)

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        bookmarkDelegate.onEvent(eventObject)
    }
}
