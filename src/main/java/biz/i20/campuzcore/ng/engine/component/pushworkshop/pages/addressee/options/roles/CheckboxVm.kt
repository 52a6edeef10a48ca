/*
 * Keeps a checkbox's checked state and reports each user change through onCheckedChange; bind
 * seeds the widget with initialValue.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

import biz.i20.campuzcore.databinding.CheckboxBinding

class CheckboxVm(private val initialValue: Boolean) {

    private var checked = initialValue
    /**
     * Defaults to a no-op, so changes made before a listener is assigned only update the stored
     * state.
     */
    var onCheckedChange: (Boolean) -> Unit = {}

    fun bind(binding: CheckboxBinding) {
        binding.checkbox.apply {
            this.isChecked = initialValue
            setOnCheckedChangeListener { _, isChecked -> this@CheckboxVm.updateChecked(isChecked) }
        }
    }

    private fun updateChecked(value: Boolean) {
        checked = value
        onCheckedChange(value)
    }

    val isChecked: Boolean
    get() { return checked }
}
