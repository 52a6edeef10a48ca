/*
 * Represents one alphabetic section header in a bindable list. The model string's hash becomes the
 * item identifier, and getLayoutId selects the divider layout. createViewHolder wraps that
 * inflated view's binding in a DividerViewHolder, and bind passes the item and payloads to the
 * holder after the base class has run.
 */
package biz.i20.campuzcore.divider

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemAlphabeticDividerBinding
import biz.i20.campuzcore.ui.adapter.BindableItem

class AlphabeticDividerItem(model: String): BindableItem<String, DividerViewHolder>(model) {
    private val layoutResId = LayoutIds.item_alphabetic_divider
    init {
        // Equal strings give equal identifiers, so a header for the same letter keeps its id each
        // time the list is rebuilt.
        identifier = model.hashCode().toLong()
    }

    override fun bind(holder: DividerViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun createViewHolder(v: View): DividerViewHolder {
        // Throws if DataBindingUtil.bind yields null for this view.
        val binding: ItemAlphabeticDividerBinding = DataBindingUtil.bind(v)!!
        return DividerViewHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        // Two dividers are equal when their model text is equal.
        return other is AlphabeticDividerItem && other.model == model
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }
}
