package biz.i20.fire_android.ui.comment.list.item

import androidx.databinding.ViewDataBinding
import biz.i20.fire_android.R.layout as Ids
import biz.i20.fire_android.adapter.ModelAdapter
import biz.i20.fire_android.databinding.CommentItemBinding

class CommentItem(userComment: CommentState) :
    ModelAdapter<CommentState, CommentViewHolder>(userComment) {

    /**
     * The cast throws ClassCastException if the binding inflated for layoutRes is not a
     * CommentItemBinding.
     */
    override fun createViewHolder(binding: ViewDataBinding) = CommentViewHolder(
        binding as CommentItemBinding
    )

    override val layoutRes: Int
        get() = Ids.item_comment
}
