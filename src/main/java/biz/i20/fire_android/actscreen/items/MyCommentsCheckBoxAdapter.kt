/*
 * Click hook that passes the state of the comments count header's myCommentsCheckBox to a
 * callback.
 */
package biz.i20.fire_android.actscreen.items

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import biz.i20.fire_android.feature.actscreen.comments.CommentsCountHeaderAdapter
import biz.i20.fire_android.feature.actscreen.comments.CommentsCountViewHolder
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class MyCommentsCheckBoxAdapter(private val onMyCommentsChanged: (Boolean) -> Unit) :
    ClickEventHook<CommentsCountHeaderAdapter>() {
    /**
     * Any other holder type returns null, so only comments count rows get this click hook.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? CommentsCountViewHolder)?.binding?.myCommentsCheckBox
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<CommentsCountHeaderAdapter>,
        item: CommentsCountHeaderAdapter
    ) {
        // A CheckBox has already toggled when the click listener runs, so this reads the new
        // state. A view that is not a CheckBox reports false.
        onMyCommentsChanged((v as? CheckBox)?.isChecked ?: false)
    }
}
