/*
 * Holds a chat row's title, last message, two avatars, unread count and date views, each looked up
 * once when the holder is built.
 */
package biz.i20.campuzcore.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
class ChatViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Each !! makes construction throw if the inflated layout lacks that id.
     */
    val title = itemView.findViewById<TextView>(ViewIds.title)!!
    val lastMessage = itemView.findViewById<TextView>(ViewIds.last_message)!!
    val myAvatar = itemView.findViewById<ImageView>(ViewIds.my_ava)!!
    val secondaryAvatar = itemView.findViewById<ImageView>(ViewIds.ava_secondary)!!
    val unread = itemView.findViewById<TextView>(ViewIds.unread)!!
    val date = itemView.findViewById<TextView>(ViewIds.date)!!
}
