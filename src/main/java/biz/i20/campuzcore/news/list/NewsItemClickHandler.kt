/*
 * Opens a news post's entity action when the comments view of a post row is tapped. onBind returns
 * the comments view for a PostViewHolder and null for any other holder, so FastAdapter attaches
 * the click only to post rows. onClick builds the action with the article's title and shows it in
 * the list component's activity.
 */
package biz.i20.campuzcore.news.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.ui.holder.PostViewHolder
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.stream.showInActivity
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class NewsItemClickHandler(private val flow: SectionedListComponent) : ClickEventHook<ClickItem>() {
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? PostViewHolder)?.comments
    }

    override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<ClickItem>, item: ClickItem) {
        val entity = item.listItem.entity
        // This cast assumes every item that reaches here is a NewsListItem; any other ListItem
        // type throws a ClassCastException.
        val newsVm = (item.listItem as NewsListItem).viewModel

        ActionFactory.entityAction(entity, newsVm.title).showInActivity(flow.activity)
    }
}
