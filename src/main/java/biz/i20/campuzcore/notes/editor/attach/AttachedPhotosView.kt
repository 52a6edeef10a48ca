/*
 * Shows the preview views of PhotoPreviewPresenter modules inside a constraint-layout Flow.
 * setModules builds or reuses each module's view within the Flow's parent group, gives each one a
 * fresh id and appends it to the Flow. removeModule takes a module's view out again. The Factory's
 * layout must have the Flow itself as its root, because createHolder casts the inflated view to
 * Flow.
 */
package biz.i20.campuzcore.notes.editor.attach

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import biz.i20.campuzcore.R
import biz.i20.campuzcore.photoedit.attach.preview.PhotoPreviewPresenter
import biz.i20.campuzcore.photoedit.attach.preview.PhotoPreviewViewHolder
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory
import ui.viewext.addViewsToFlow
import ui.viewext.getParentGroup
import ui.viewext.removeFromFlow

class AttachedPhotosView(private val flow: Flow) : AlertViewHolder(flow) {

    private var views: MutableList<View> = ArrayList()

    fun setModules(modules: List<PhotoPreviewPresenter>) {
        val group = flow.getParentGroup()
        val views = modules.map {
            it.getOrCreateView(context, group).itemView
        }

        views.forEach {
            // A Flow refers to the views it arranges by id, so each view needs a distinct id
            // before it is added.
            it.id = View.generateViewId()
        }

        flow.addViewsToFlow(views)
    }

    fun removeModule(viewToRemove: PhotoPreviewViewHolder) {

        views.remove(viewToRemove.itemView)
        flow.removeFromFlow(viewToRemove.itemView)
    }

    companion object Factory : ViewHolderFactory<AttachedPhotosView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(
                    R.layout.view_edit_attached_photos, group, false
            )
        }

        override fun createHolder(v: View): AttachedPhotosView {
            return AttachedPhotosView(v as Flow)
        }

    }
}
