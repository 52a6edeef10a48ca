/*
 * Holds the item view and its title TextView for FilterTitleItem binding.
 */
package biz.i20.campuzcore.filter.title

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class FilterTitleViewHolder(
    itemView: View,
    val title: TextView,
) : RecyclerView.ViewHolder(itemView){

}
