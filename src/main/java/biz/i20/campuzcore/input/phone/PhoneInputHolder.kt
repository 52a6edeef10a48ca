/*
 * Wraps the shared input layout in a phone-number holder whose field is formatted by an input mask
 * and limited to digits and a few punctuation characters. Two watchers report to the same
 * textListener: the mask's value listener passes its extracted value, and a plain watcher passes
 * the field's digits. A single edit can therefore reach textListener through both paths.
 */
package biz.i20.campuzcore.input.phone

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.viewholder.ViewHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener

class PhoneInputHolder(
    root: View,
    private val inputLayout: TextInputLayout,
    private val inputText: TextInputEditText
) : ViewHolder(root) {

    /**
     * A callback to be invoked when input text changes
     */
    var textListener: (CharSequence?) -> Unit = {}

    init {
        // The mask pattern, autocomplete flag and target field configure the formatter; the value
        // listener reports its extracted value, not the formatted text.
        val maskTf = MaskedTextChangedListener(
            "+[0] ([000]) [000]-[00]-[0099999]",
            true, //autocomplete to start
            inputText,
            null,
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String) {
                    textListener(extractedValue)
                }
            }
        )
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER)
        // Key input is limited to digits, space, parentheses, plus and minus.
        inputText.keyListener = DigitsKeyListener.getInstance("0123456789 ()+-");
        // The mask watcher is registered first, ahead of the digit-only watcher added next.
        inputText.addTextChangedListener(maskTf)

        inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Example: field text "+1 (23" gives "123"; null text passes null.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This watcher passes only the digits of the field text, without formatting, to
                // the same textListener.
                textListener(s?.filter { it.isDigit() })
            }
        })

    }

    companion object Factory {
        fun create(context: Context, group: ViewGroup?): PhoneInputHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.partial_input_layout_2, group, false)
            val layout = view.findViewById<TextInputLayout>(R.id.layout)
            val input = view.findViewById<TextInputEditText>(R.id.input)
            return PhoneInputHolder(view, layout, input)
        }
    }

    fun setHint(hint: CharSequence?) {
        inputLayout.hint = hint
    }


    /**
     * Setting text runs both watchers, so textListener hears programmatic updates too.
     */
    fun setText(text: CharSequence?) {
        inputText.setText(text)
    }
}
