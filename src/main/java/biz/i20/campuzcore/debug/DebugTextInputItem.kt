/*
 * Adapter row that pairs a name label with an editable field: binding shows the getter's current
 * value, and the edited text is passed to the setter once the field loses focus.
 */
package biz.i20.campuzcore.debug

import android.text.InputType
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.DebugTextInputBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem

class DebugTextInputItem(
    private val name: String,
    private val numeric: Boolean,
    val valueGetter: () -> String?,
    val valueSetter: (String) -> Unit,
) : BindingAdapterItem<DebugTextInputBinding>() {

    override val layoutRes: Int = LayoutIds.partial_debug_text_input

    override fun bindItem(binding: DebugTextInputBinding, payloads: List<Any>) {
        // setName and setValue feed the binding's layout variables, which display the label and
        // the initial field text.
        binding.setName(name)
        binding.setValue(valueGetter())
        // Commits the edited text once the field loses focus, if it differs from the stored value
        binding.input.setOnFocusChangeListener { _, hasFocus ->
            val value = binding.input.text.toString()

            if (!hasFocus && value != valueGetter()) {
                valueSetter(value)
            }
        }
        // Set on each bind so a reused field takes this row's type; numeric rows use the number
        // class, others plain text.
        binding.input.inputType = when {
            numeric -> InputType.TYPE_CLASS_NUMBER
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

}
