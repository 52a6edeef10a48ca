/*
 * Adapter item for one CommentViewModel: it supplies the layout, creates a CommentHolder from the
 * inflated view's data binding, and hands binding to the holder.
 */
package biz.i20.campuzcore.comments.item

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.adapter.BindableItem

class CommentModel(model : CommentViewModel) : BindableItem<CommentViewModel, CommentHolder>(model) {

    override val layoutRes = R.layout.component_comment

    /**
     * Starts as the comment's id and is stored as an Int, so setId keeps only the low 32 bits of a
     * Long.
     */
    private var id = model.comment.id

    override fun bind(holder: CommentHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun createViewHolder(v: View): CommentHolder {
        // DataBindingUtil.bind returns null for a view without a binding layout, and the !! turns
        // that into an exception.
        return CommentHolder(DataBindingUtil.bind(v)!!)
    }

    /**
     * Goes through CommentViewModel.equals, so two items match when their comments are equal.
     */
    override fun equals(other: Any?) = other is CommentModel && other.model == model

    override fun getId() = id.toLong()
    override fun setId(id: Long) {
        this.id = id.toInt()
    }

    override fun getLayoutId(): Int = this.layoutRes
}
