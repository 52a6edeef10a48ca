/*
 * Adapter row showing a labelled switch whose checked state is read through valueGetter and
 * written through valueSetter.
 */
package biz.i20.campuzcore.debug

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.DebugSwitchBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem

class DebugSwitchItem(
    private val name: String,
    val valueGetter: () -> Boolean,
    val valueSetter: (Boolean) -> Unit,
) : BindingAdapterItem<DebugSwitchBinding>() {

    override val layoutRes: Int = LayoutIds.partial_debug_switch

    override fun bindItem(binding: DebugSwitchBinding, payloads: List<Any>) {
        binding.switchView.text = name
        // The old listener is removed before isChecked is set, so restoring this row's state does
        // not fire a listener left on the reused view.
        binding.switchView.setOnCheckedChangeListener(null)
        binding.switchView.isChecked = valueGetter()
        binding.switchView.setOnCheckedChangeListener { _, newValue ->
            if (newValue != valueGetter()) {
                // Writes only when the new state differs from the stored value.
                valueSetter(newValue)
            }
        }
    }

}
