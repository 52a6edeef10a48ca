/*
 * Shows at most one note card inside a container. Each showItem clears the container, picks an
 * adapter by the view model's class, creates and binds that adapter's holder with its
 * date-and-photos part hidden, then adds the holder's view. When no adapter matches, the container
 * is hidden and left empty. The companion creates a full-width, wrap-height FrameLayout, and
 * createHolder casts to FrameLayout, so it accepts only such views.
 */
package biz.i20.campuzcore.attach.summary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import biz.i20.campuzcore.note.cards.DateAndPhotosHolder
import biz.i20.campuzcore.note.cards.NoteListItem
import biz.i20.campuzcore.note.cards.event.EventItemAdapter
import biz.i20.campuzcore.note.cards.event.NoteEventListVm as EventItemVm
import biz.i20.campuzcore.note.cards.event.EventViewHolder
import biz.i20.campuzcore.note.cards.user.UserItemAdapter
import biz.i20.campuzcore.note.cards.user.NoteUserListVm as UserItemVm
import biz.i20.campuzcore.note.cards.user.UserViewHolder
import biz.i20.campuzcore.view.AlertViewHolder
import com.mikepenz.fastadapter.items.AbstractItem
import app.ui.base.ViewHolderFactory
/**
 * A lightweight holder that hosts a note-card view
 * (user/event) inside a container.
 */
class AttachmentSummaryViewHolder(
    private val container: ViewGroup
) : AlertViewHolder(container) {

    fun showItem(item: NoteListItem?) {
        // Clearing first makes repeated calls replace the card instead of stacking cards; a null
        // item leaves the container empty.
        container.removeAllViews()

        val adapter: AbstractItem<*>? = when (item) {
            is EventItemVm -> EventItemAdapter(item)
            is UserItemVm -> UserItemAdapter(item)
            else -> null
        }

        // Visibility is set before the early return, so an unsupported item hides the now-empty
        // container.
        container.isVisible = adapter != null

        adapter ?: return

        val holder = adapter.getViewHolder(adapter.createView(container.context, container))
        (holder as DateAndPhotosHolder).dateAndPhotos.setVisible(false)

        when (adapter) {
            is EventItemAdapter -> adapter.bindView(holder as EventViewHolder, emptyList())
            is UserItemAdapter -> adapter.bindView(holder as UserViewHolder, emptyList())
        }

        container.addView(holder.itemView)
    }

    companion object : ViewHolderFactory<AttachmentSummaryViewHolder>() {
        override fun createHolder(v: View): AttachmentSummaryViewHolder {
            return AttachmentSummaryViewHolder(v as FrameLayout)
        }

        override fun createView(ctx: Context, group: ViewGroup?): View {
            return FrameLayout(ctx).apply {
                this.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
