/*
 * Strategy that styles a text input layout and its edit text together.
 */
package biz.i20.campuzcore.ui.field.text

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

interface InputStyler {

    fun apply(til: TextInputLayout, tiet: TextInputEditText)

}
