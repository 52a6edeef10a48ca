/*
 * Supplies the comment-count header row to a list. It holds an Int count and builds a
 * CommentsCountViewHolder over the binding inflated from item_comments_count_header.
 */
package biz.i20.fire_android.feature.actscreen.comments

import androidx.databinding.ViewDataBinding
import biz.i20.fire_android.R.layout as Ids
import biz.i20.fire_android.adapter.ModelAdapter
import biz.i20.fire_android.databinding.ActItemBinding

class CommentsCountHeaderAdapter(layoutId : Int) : ModelAdapter<Int, CommentsCountViewHolder>(layoutId) {
    private val layoutId = Ids.item_comments_count_header
    override fun createViewHolder(binding: ViewDataBinding): CommentsCountViewHolder {
        // The binding is cast to ActItemBinding, so a binding of any other type throws
        // ClassCastException here.
        return CommentsCountViewHolder(binding as ActItemBinding)
    }

    override val layoutRes: Int
        get() = layoutId
}
