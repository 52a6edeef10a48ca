/*
 * Supplies a model-less (Unit) row that inflates the same item_empty_data_info layout as
 * EmptyDataInfoItem. Here, though, the view is bound as FooterBinding2 and held by a FooterHolder.
 * Each bind runs the base bindView and then the holder's bindBaseItem.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.FooterBinding2
import biz.i20.campuzcore.synopsis.holder.FooterHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class EmptyDataItem : BindableItem<Unit, FooterHolder>(Unit) {

    override val layoutRes: Int = LayoutIds.item_empty_data_info

    override fun bindView(holder: FooterHolder, payloads: List<Any>) {

        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun getViewHolder(view: View): FooterHolder {

        // The layout must match FooterBinding2, or the !! fails when the holder is created.
        val binding : FooterBinding2 = DataBindingUtil
            .bind(view)!!

        return FooterHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        // Every EmptyDataItem equals every other one, because it carries no data.
        return other is EmptyDataItem
    }
}
