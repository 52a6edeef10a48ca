/*
 * Holds a Material text layout and its edit field, inflated by the Factory companion, and forwards
 * every text change to the replaceable textListener. Owners push state through bindModule, setHint
 * and applyStyle; bindModule's setText runs the same watcher, so owners hear their own
 * programmatic updates.
 */
package biz.i20.campuzcore.input.layout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.campuzcore.textinput.InputBinder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.ui.base.ViewHolderFactory

class InputLayoutView(
    root: View,
    val layout: TextInputLayout,
    val input: TextInputEditText
) : AlertViewHolder(root) {

    /**
     * Callback to be invoked when input (user-made) text changes.
     */
    var textListener: (CharSequence?) -> Unit = {}

    init {
        // Only onTextChanged forwards anything; the other two callbacks are required by
        // TextWatcher and do nothing. The watcher reads textListener at call time, so reassigning
        // it later takes effect without registering again.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                textListener(s)
            }
        })
    }

    /**
     * Set a hint text
     */
    fun setHintResource(resId: Int) {
        setHint(getString(resId))
    }

    /**
     * Set a hint text
     */
    fun setHint(value: CharSequence?) {
        layout.hint = value
    }

    /**
     * Apply styles through a Styler
     */
    fun applyStyle(styler: InputBinder) {
        styler.bind(layout, input)
    }

    /**
     * Apply current state
     */
    fun bindModule(vm: InputLayoutModuleState) {
        input.setText(vm.text)
        // Example: maxSymbols 120 enables the counter with limit 120; null disables it and sets
        // the limit to 0.
        layout.isCounterEnabled = vm.maxSymbols != null
        layout.counterMaxLength = vm.maxSymbols ?: 0
    }


    companion object Factory : ViewHolderFactory<InputLayoutView>() {

        override fun createHolder(view: View): InputLayoutView {
            val layout = view.findViewById<TextInputLayout>(R.id.layout)
            val input = view.findViewById<TextInputEditText>(R.id.input)
            return InputLayoutView(view, layout, input)
        }

        override fun createView(ctx: Context, parent: ViewGroup?): View {
            // Passing false inflates with the parent's layout parameters without attaching the
            // view, leaving attachment to the caller.
            return LayoutInflater.from(ctx).inflate(R.layout.partial_input_layout_2, parent, false)
        }
    }
}
