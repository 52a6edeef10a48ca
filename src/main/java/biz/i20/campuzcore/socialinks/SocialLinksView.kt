/*
 * Shows social links as a RecyclerView list inside an AlertViewHolder root. Building the holder
 * also builds the adapter with a click hook that passes a tapped row's raw URL to clickHandler.
 * showLinks maps SocialLink records to display models, drops blank and repeated texts, diffs the
 * result into the adapter and hides the root when it is empty.
 */
package biz.i20.campuzcore.socialinks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.filter.diff.ItemDiffCallback
import biz.i20.campuzcore.socialinks.item.SocialLinkItem
import biz.i20.campuzcore.socialinks.item.SocialLinkModel
import biz.i20.campuzcore.socialinks.item.SocialLinkViewHolder
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.data.database.`object`.wrapper.SocialLink
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.listeners.ClickEventHook

class SocialLinksView(root: View, private val list: RecyclerView) : AlertViewHolder(root) {

    /**
     * A no-op until the presenter sets it, so clicks before then are ignored.
     */
    var clickHandler: (link: String) -> Unit = { }

    private val adapter = ItemAdapter<SocialLinkItem>().also {
        list.adapter = FastAdapter.with(it).also { fa ->
            fa.addEventHook(object : ClickEventHook<SocialLinkItem>() {
                override fun onBind(
                    viewHolder: RecyclerView.ViewHolder
                ): View? {
                    // Only SocialLinkViewHolder rows get a listener, and it covers the whole row.
                    return if (viewHolder is SocialLinkViewHolder) {
                        viewHolder.itemView
                    } else null
                }

                override fun onClick(
                    v: View,
                    position: Int,
                    fastAdapter: FastAdapter<SocialLinkItem>,
                    item: SocialLinkItem
                ) {
                    // Passes the raw link, not the shown text, which may be the display text or
                    // the title.
                    clickHandler(item.model.url)
                }
            })
        }
    }

    companion object Factory : ViewHolderFactory<SocialLinksView>() {
        override fun createView(ctx: Context, vg: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(LayoutIds.component_list_wrap, vg, false)
        }

        override fun createHolder(v: View): SocialLinksView {
            return SocialLinksView(v, v.findViewById(ViewIds.list))
        }
    }

    fun showLinks(links: List<SocialLink>) {
        // Shown text falls back from the display text to the raw link, then to the title
        val items = links.map {
            // Example: a blank linkView, a blank link and the title "Club" show "Club" while url
            // stays blank; if all three are blank the text is "", which the filter drops.
            SocialLinkModel(
                link = it.linkView.takeIf { s -> s.isNotBlank() }
                    ?: it.link.takeIf { s -> s.isNotBlank() }
                    ?: it.title?.takeIf { s -> s.isNotBlank() }
                    ?: "",
                linkType = it.type,
                url = it.link
            )
        }.filterNot { it.link.isBlank() }
            .distinctBy { it.link }
            .map { SocialLinkItem(it) }
        // distinctBy keeps the first link for each shown text, the same text SocialLinkItem hashes
        // for its identifier, so the diff can match rows by it.
        FastAdapterDiffUtil.set(adapter, items, ItemDiffCallback())
        // An empty input list also hides the component.
        getRootView().isVisible = items.isNotEmpty()
    }


}
