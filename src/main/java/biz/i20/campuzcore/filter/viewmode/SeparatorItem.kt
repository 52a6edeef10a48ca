/*
 * A FastAdapter row with no data and no binding: it inflates the separator layout and wraps it in
 * a bare holder.
 */
package biz.i20.campuzcore.filter.viewmode

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * A divider line between two sections of the filter list.
 */
class SeparatorItem : AbstractItem<SeparatorItem.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override val layoutRes: Int
        get() = R.layout.item_filter_separator

    /**
     * The view type FastAdapter keys recycling on; an id resource keeps it apart from the other
     * item types.
     */
    override val type: Int
        get() = R.id.filter_separator_item

    override fun getViewHolder(v: View) = ViewHolder(v)
}
