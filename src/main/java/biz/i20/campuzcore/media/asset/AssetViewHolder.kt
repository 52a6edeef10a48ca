/*
 * Holds a media row's view, and looks up its icon and title views once, when the holder is
 * created.
 */
package biz.i20.campuzcore.media.asset

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.id as ViewIds

class AssetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val icon : ImageView = itemView.findViewById(ViewIds.icon)
    private val title : TextView = itemView.findViewById(ViewIds.title)

}
