/*
 * Renders a section divider in the event list. The title string is the model and is bound through
 * DataBindingUtil into a DividerViewHolder. Equality compares titles only.
 */
package biz.i20.campuzcore.eventlist

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.ui.adapter.BindableItem

class DividerItem(title: String) : BindableItem<String, DividerViewHolder>(title) {
    private val layoutId: Int = LayoutIds.item_zalvero_event_divider
    /**
     * The first id is the title's hash, so two dividers with the same title share an id until
     * setId replaces it.
     */
    private var itemId: Long = model.hashCode().toLong()


    override fun createViewHolder(v: View): DividerViewHolder {
        return DividerViewHolder(DataBindingUtil.bind(v)!!)
    }

    override fun bind(holder: DividerViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? DividerItem)?.run {
            model == this@DividerItem.model
        } ?: false
    }

    override fun getId(): Long {
        return itemId
    }

    override fun setId(id: Long) {
        itemId = id
    }

    override fun getLayoutId(): Int {
        return layoutId
    }
}
