/*
 * Drives a group header view from a bookmark record. The factory pairs an empty interactor with a
 * bookmark toggle for the given type and id. bind attaches the checkbox to the toggle and renders.
 * updateBookmark stores a new record in the interactor and renders again. refresh builds a
 * GroupHeaderVm from the stored record and pushes it to the attached view, if there is one. Events
 * reach the base adapter first and the toggle second.
 */
package biz.i20.campuzcore.groupheader

import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.bookmark.ui.BookmarkToggleComponent
import biz.i20.campuzcore.group.list.ListGroupVm
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial

class GroupHeaderPresenter(
    private val interactor: GroupHeaderInteractor,
    private val bookmarkDelegate: BookmarkToggleComponent
) : EventAdapter<GroupHeaderViewHolder>(GroupHeaderViewHolder.Factory) {

    companion object Factory {
        fun create(
            parentComponent: BaseObjectComponent,
            entityId: Int,
            entityType: String
        ): GroupHeaderPresenter =
            GroupHeaderPresenter(
                GroupHeaderInteractor(),
                BookmarkToggleComponent(parentComponent, entityType, entityId)
            )
    }

    override fun bind(v: GroupHeaderViewHolder) {
        super.bind(v)

        bookmarkDelegate.bindCheckBox(v.favoriteBtn)

        refresh()
    }

    fun updateBookmark(bookmark: ExhibitorSocial?) {
        interactor.bookmark = bookmark

        refresh()
    }

    private fun refresh() {
        val bookmark = interactor.bookmark

        // A null bookmark yields null title, comment and link, and the logo lambda still gets that
        // null to build its request.
        val vm = GroupHeaderVm(
            logoLoader = { ListGroupVm.buildAvatarRequest(it, bookmark) },
            title = bookmark?.name,
            comment = bookmark?.comment,
            link = bookmark?.link
        )

        getView()?.bind(vm)
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        bookmarkDelegate.onEvent(eventObject)
    }
}
