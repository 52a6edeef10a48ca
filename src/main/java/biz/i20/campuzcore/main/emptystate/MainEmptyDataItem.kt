/*
 * Supplies the main screen's empty-state row, which carries no model data (Unit). getViewHolder
 * wraps the bound view in a MainEmptyDataViewHolder. bindView runs the base class's bindView and
 * then hands the item and payloads to the holder's bindBaseItem.
 */
package biz.i20.campuzcore.main.emptystate

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.MainEmptyDataInfoBinding
import biz.i20.campuzcore.ui.adapter.BindableItem

class MainEmptyDataItem : BindableItem<Unit, MainEmptyDataViewHolder>(Unit) {

    override val layoutRes: Int = LayoutIds.item_main_empty_data_info

    override fun bindView(holder: MainEmptyDataViewHolder, payloads: List<Any>) {

        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun getViewHolder(view: View): MainEmptyDataViewHolder {

        // The !! turns a null binding into a NullPointerException when the holder is created, not
        // at bind time.
        val binding : MainEmptyDataInfoBinding = DataBindingUtil
            .bind(view)!!

        return MainEmptyDataViewHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances compare equal, since the row has no data that could tell them apart.
        return other is MainEmptyDataItem
    }
}
