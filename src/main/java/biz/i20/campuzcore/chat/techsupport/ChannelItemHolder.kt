/*
 * Builds and binds a single channel row. The factory inflates the channel list item layout, hides
 * its selection checkbox and stacks it under a 1dp divider inside a vertical LinearLayout.
 * bindView depends on that structure and treats child index 1 as the channel view it wraps in a
 * ChatViewHolder. bindChannel wraps the channel's entity in a list item and binds it only when it
 * differs from the item bound last.
 */
package biz.i20.campuzcore.chat.techsupport

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.base.ViewHolderFactory
import app.view.dpToPx
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.channel.list.item.ChannelListItem
import biz.i20.campuzcore.ui.holder.ChatViewHolder
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.channel.model.Channel

class ChannelItemHolder(
  root: View,
  private val channelVH: ChatViewHolder
) : AlertViewHolder(root) {
  companion object Factory : ViewHolderFactory<ChannelItemHolder>() {

    override fun inflateView(ctx: Context, group: ViewGroup?): View {
      val view: View = LayoutInflater.from(ctx)
        .inflate(
          LayoutIds.component_channel_list_item,
          group,
          false
        )

      val selectedCB = view.findViewById<CheckBox>(ViewIds.select_cb)
      // GONE rather than INVISIBLE, so the hidden checkbox takes no space in the row.
      selectedCB.visibility = View.GONE

      val divider = View(ctx)
      divider.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        dpToPx(1)
      )
      divider.background = ColorDrawable(
        ContextCompat.getColor(
          ctx,
          ColorRes.divider_dark
        )
      )

      // Divider on top, the channel item below it
      val linearLayout = LinearLayout(ctx)
      linearLayout.orientation = LinearLayout.VERTICAL
      // The divider must be added first, because bindView reads the channel view at index 1.
      linearLayout.addView(divider)
      linearLayout.addView(view)
      linearLayout.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      return linearLayout
    }

    override fun bindView(v: View): ChannelItemHolder {
      val root = v as ViewGroup
      // Index 0 is the divider. Reordering the views in inflateView would break this lookup.
      val child = root.getChildAt(1)
      val channelVH = ChatViewHolder(child)

      return ChannelItemHolder(v, channelVH)
    }
  }

  private var boundState: ChannelListItem? = null

  fun bindChannel(channel: Channel) {
    val listItem = ChannelListItem(EntityQuery(channel.entity), null)
    // Skips bindData when the new item equals the last bound one under ChannelListItem's equality.
    if (boundState != listItem) {
      boundState = listItem
      listItem.bindData(
        context,
        channelVH
      )
    }
  }
}
