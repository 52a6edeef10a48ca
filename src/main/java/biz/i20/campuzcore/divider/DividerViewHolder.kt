/*
 * Holds one alphabetic divider row and shows the String model as its label text after the base
 * class binds it.
 */
package biz.i20.campuzcore.divider

import biz.i20.campuzcore.databinding.ItemAlphabeticDividerBinding
import biz.i20.campuzcore.ui.adapter.BindingViewHolder

class DividerViewHolder(binding: ItemAlphabeticDividerBinding): BindingViewHolder<String, ItemAlphabeticDividerBinding>(binding) {

    override fun onBindModel(model: String) {
        super.onBindModel(model)
        binding.label.text = model
    }

}
