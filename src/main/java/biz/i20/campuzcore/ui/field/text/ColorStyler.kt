/*
 * Colours a text input with the app's dark text colours: secondary for the hint and primary for
 * the typed text. The class is open so subclasses can add to it.
 */
package biz.i20.campuzcore.ui.field.text

import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class ColorStyler: InputStyler {

    override fun apply(til: TextInputLayout, tiet: TextInputEditText) {
        val context = til.context
        til.setHintTextColor(ContextCompat.getColorStateList(context, ColorRes.text_dark_secondary))
        tiet.setTextColor(ContextCompat.getColor(context, ColorRes.text_dark_primary))
    }

}
