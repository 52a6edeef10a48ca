/*
 * Click hook that calls a no-argument callback when the questionIcon in the comments count header
 * is tapped.
 */
package biz.i20.fire_android.actscreen.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.fire_android.feature.actscreen.comments.CommentsCountHeaderAdapter
import biz.i20.fire_android.feature.actscreen.comments.CommentsCountViewHolder
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class QuestionIconAdapter(private val onQuestionClick: () -> Unit) :
    ClickEventHook<CommentsCountHeaderAdapter>() {
    /**
     * Any other holder type returns null and gets no click binding.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? CommentsCountViewHolder)?.binding?.questionIcon
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<CommentsCountHeaderAdapter>,
        item: CommentsCountHeaderAdapter
    ) {
        // Position and item are not passed on, so the callback cannot tell which row was clicked.
        onQuestionClick()
    }
}
