/*
 * Adapter row that shows a button labelled with the given name and runs the supplied callback on
 * each click, using the partial_debug_button layout.
 */
package biz.i20.campuzcore.debug

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.DebugButtonBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem

class DebugButtonItem(
    private val name: String,
    val onClickListener: () -> Unit,
) : BindingAdapterItem<DebugButtonBinding>() {

    override val layoutRes: Int = LayoutIds.partial_debug_button

    override fun bindItem(binding: DebugButtonBinding, payloads: List<Any>) {
        binding.button.text = name
        binding.button.setOnClickListener { onClickListener() }
    }

}
