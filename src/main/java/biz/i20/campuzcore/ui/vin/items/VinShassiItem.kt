/*
 * Binds a LoyaltyVm to a RecyclerView row that shows its value, plus a cancel icon only when the
 * model is enabled. Its identity and equality come from the model.
 */
package biz.i20.campuzcore.ui.vin.items

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.adapter.BindableItem
import app.view.setVisibleOrGone

class VinShassiItem(model: LoyaltyVm) : BindableItem<LoyaltyVm, VinShassiViewHolder>(model) {

    override val layoutRes: Int
        get() = R.layout.item_vin_shassi

    /**
     * Equal ids always give the same identifier, but different ids can hash to the same value.
     */
    override var identifier: Long = model.id.hashCode().toLong()

    override fun bindView(holder: VinShassiViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.valueView.text = model.value
        holder.cancelView.setVisibleOrGone(model.isEnabled)
    }

    override fun getViewHolder(v: View): VinShassiViewHolder = VinShassiViewHolder(v)

    /**
     * Two items are equal when all three model fields match, because the model is a data class.
     */
    override fun equals(other: Any?): Boolean = other is VinShassiItem && other.model == model
}
