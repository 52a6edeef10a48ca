/*
 * Wraps an Alert as a list item for the shared adapter, inflating the alert layout and binding it
 * through AlertViewHolder. Its identifier comes from the alert's serialId, so each Alert instance
 * gets its own id even when two alerts have the same content.
 */
package biz.i20.campuzcore.alert.item

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.alert.model.Alert
import biz.i20.campuzcore.databinding.AlertItemBinding
import biz.i20.campuzcore.ui.adapter.BindableItem

class AlertItem(
    model: Alert,
) : BindableItem<Alert, AlertViewHolder>(model) {
    private val layoutId = LayoutIds.view_alert
    init {
        identifier = model.serialId.toLong()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(v: View): AlertViewHolder {
        // The !! throws if the inflated view carries no data binding.
        return AlertViewHolder(DataBindingUtil.bind<AlertItemBinding>(v)!!)
    }

    companion object {}

    /**
     * Casts other to AlertItem, so any other item type throws ClassCastException; the payload
     * holds that item's text under the PAYLOAD_NAME key.
     */
    override fun createBundle(other: BindableItem<*, *>): Bundle {
        val bundle = Bundle()
        bundle.putCharSequence("PAYLOAD_NAME", (other as AlertItem).model.text)
        return bundle
    }

    override fun bind(holder: AlertViewHolder, payloads: List<Any>) {
        super.bind(holder, payloads)
        holder.bindBaseItem(this, payloads)
    }
}
