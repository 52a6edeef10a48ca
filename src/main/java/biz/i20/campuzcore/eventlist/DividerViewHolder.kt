/*
 * Holds one event list divider row; each bind passes the String model to the base class, then
 * shows it as the title.
 */
package biz.i20.campuzcore.eventlist

import biz.i20.campuzcore.databinding.ItemZalveroEventDividerBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

class DividerViewHolder(binding: ItemZalveroEventDividerBinding) :
    BindingViewHolder<String, ItemZalveroEventDividerBinding>(binding) {

    override fun onBindModel(model: String) {
        super.onBindModel(model)
        binding.title.text = model
    }
}
