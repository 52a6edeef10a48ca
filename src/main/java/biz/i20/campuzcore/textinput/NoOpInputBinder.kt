package biz.i20.campuzcore.textinput

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Open, so a subclass may override bind, while this default changes nothing.
 */
open class NoOpInputBinder : InputBinder() {
    // Leaves the layout and its input unchanged.
    override fun bind(layout: TextInputLayout, input: TextInputEditText) {
    }
}
