/*
 * A recycler item that shows a FilterTitleModel's title in the item_filter_subtitle layout.
 * createViewHolder looks up the title TextView once per view. bind writes the model's title into
 * that view through setTextOrGone after the base binding runs.
 */
package biz.i20.campuzcore.filter.title

import android.view.View
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.ui.adapter.BindableItem

internal class FilterTitleItem(
    model: FilterTitleModel
) : BindableItem<FilterTitleModel, FilterTitleViewHolder>(model) {
    override val layoutRes: Int = LayoutIds.item_filter_subtitle

    override fun bind(holder: FilterTitleViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.title.setTextOrGone(model.title)
    }

    override fun createViewHolder(v: View): FilterTitleViewHolder {
        val title = v.findViewById<TextView>(ViewIds.title)
        return FilterTitleViewHolder(v, title)
    }

}
