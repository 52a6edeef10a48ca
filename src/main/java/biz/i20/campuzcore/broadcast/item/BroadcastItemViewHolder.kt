/*
 * Holds the title, schedule and status text views and the logo and preview image views of one
 * broadcast row, each looked up once from the inflated row so binding code can reach them
 * directly.
 */
package biz.i20.campuzcore.broadcast.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.ui.holder.BaseViewHolder

class BroadcastItemViewHolder(root : View) : BaseViewHolder(root) {

    val titleView: TextView = itemView.findViewById(ViewIds.title)
    val scheduleView: TextView = itemView.findViewById(ViewIds.schedule)
    val statusView: TextView = itemView.findViewById(ViewIds.status)
    val logoView: ImageView = itemView.findViewById(ViewIds.logo)
    val previewView: ImageView = itemView.findViewById(ViewIds.preview)
}
