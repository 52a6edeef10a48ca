/*
 * Supplies a model-less (Unit) empty-data row from the item_empty_data_info layout, bound through
 * EmptyBinding and EmptyHolder. Each bind runs the base bindView and then the holder's
 * bindBaseItem with the same payloads.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.EmptyBinding
import biz.i20.campuzcore.synopsis.holder.EmptyHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class EmptyDataInfoItem : BindableItem<Unit, EmptyHolder>(Unit) {

    override val layoutRes: Int = LayoutIds.item_empty_data_info

    override fun bindView(holder: EmptyHolder, payloads: List<Any>) {

        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun getViewHolder(view: View): EmptyHolder {

        // The !! turns a null binding into a NullPointerException when the holder is created.
        val binding : EmptyBinding = DataBindingUtil
            .bind(view)!!

        return EmptyHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        // All instances are equal, since the row carries only Unit.
        return other is EmptyDataInfoItem
    }
}
