/*
 * Click hook for the FastAdapter list that attaches to each comment row's commentSettings view and
 * forwards a click there, with its item and view, to onMoreActionClick. A holder that is not a
 * CommentViewHolder with a CommentItemBinding yields no view, so that row gets no hook.
 */
package biz.i20.fire_android.ui.comment.list.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.fire_android.databinding.CommentItemBinding
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.FastAdapter

class CommentMoreHook(
    private val onMoreActionClick: (item: CommentItem, view: View) -> Unit
) : ClickEventHook<CommentItem>() {
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return if (viewHolder is CommentViewHolder) {
            val binding = viewHolder.binding
            return if (binding is CommentItemBinding) {
                binding.commentSettings
            } else null
        } else null
    }

    override fun onClick(v: View, i: Int, fastAdapter: FastAdapter<CommentItem>, item: CommentItem) {
        onMoreActionClick(item, v)
    }
}
