/*
 * Supplies a model-less (Unit) row that shows the connection-error layout. It reuses the generic
 * BannerHolder and its BannerBinding2 binding. Each bind runs the base bindView first and then the
 * holder's bindBaseItem.
 */
package biz.i20.campuzcore.synopsis.items

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.BannerBinding2
import biz.i20.campuzcore.synopsis.holder.BannerHolder
import biz.i20.campuzcore.ui.adapter.BindableItem

class ConnectionErrorItem : BindableItem<Unit, BannerHolder>(Unit) {

    override val layoutRes: Int = LayoutIds.item_connection_error

    override fun bindView(holder: BannerHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }

    override fun getViewHolder(view: View): BannerHolder {

        // The !! turns a null binding into a NullPointerException when the holder is created.
        val binding : BannerBinding2 = DataBindingUtil
            .bind(view)!!

        return BannerHolder(binding)
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances are equal, so a list holds at most one distinct connection-error row.
        return other is ConnectionErrorItem
    }
}
