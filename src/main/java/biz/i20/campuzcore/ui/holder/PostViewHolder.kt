/*
 * Holds a post row's status, badge, image, title, date, comment count and likes views, each
 * required through !! when the holder is built.
 */
package biz.i20.campuzcore.ui.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
class PostViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val status: TextView = itemView.findViewById(ViewIds.status)!!
    val badge: ImageView = itemView.findViewById(ViewIds.badge)!!
    val image: ImageView = itemView.findViewById(ViewIds.image)!!
    val title: TextView = itemView.findViewById(ViewIds.title)!!
    val date: TextView = itemView.findViewById(ViewIds.date)!!
    val comments: TextView = itemView.findViewById(ViewIds.comments)!!
    /**
     * likes is a CheckBox, so it carries a checked state as well as its text.
     */
    val likes: CheckBox = itemView.findViewById(ViewIds.likes)!!
}
