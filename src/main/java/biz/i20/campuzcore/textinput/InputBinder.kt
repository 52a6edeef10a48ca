/*
 * The base type for code that configures a TextInputLayout together with its edit field.
 */
package biz.i20.campuzcore.textinput

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class InputBinder {
    abstract fun bind(layout: TextInputLayout, input: TextInputEditText)
}
