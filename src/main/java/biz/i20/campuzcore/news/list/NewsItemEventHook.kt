package biz.i20.campuzcore.news.list

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.like.EntityLikeProcessor
import biz.i20.campuzcore.ui.holder.PostViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

/**
 * Likes or unlikes the row's article when its like button is tapped; the button has already
 * toggled, so its checked state is the new one.
 */
class NewsItemEventHook(private val flow: SectionedListComponent) : ClickEventHook<ClickItem>() {

    private val likes = EntityLikeProcessor(flow.listComponent)

    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? PostViewHolder)?.likes
    }

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<ClickItem>, item: ClickItem) {
        likes.setFlag(item.listItem.entity, (v as CompoundButton).isChecked)
    }
}
