/*
 * Wraps a Material TextInputEditText in a TextInputLayout themed for event creation, caps its
 * length with an input filter and seeds it from the config. Instances come only through create.
 * The listener can be set at any time, because the watcher calls whichever listener is current
 * when the text changes. The hint is set on the holder after it is built.
 */
package biz.i20.campuzcore.framework.view.component.form.text.input

import android.content.Context
import android.text.InputFilter
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.doAfterTextChanged
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.campuzcore.framework.view.component.form.FormField
import biz.i20.campuzcore.framework.view.component.form.FormHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A text input row: starts from the config's text, takes at most its length and reports each
 * change of the text.
 */
class TextInputField private constructor(private val config: TextInputConfig) :
    FormField<TextInputField.Holder>() {

    /**
     * Starts as a no-op, so edits made before a listener is set are dropped.
     */
    private var onTextChanged: (CharSequence?) -> Unit = {}

    fun setOnTextChanged(listener: (CharSequence?) -> Unit) {
        onTextChanged = listener
    }

    class Holder(val layout: TextInputLayout, val input: TextInputEditText) : FormHolder(layout) {
        fun setHint(@StringRes hint: Int) {
            layout.hint = layout.context.getString(hint)
        }
    }

    override fun onCreateHolder(ctx: Context, parent: ViewGroup?): Holder {
        // The theme wrapper is applied when the layout is built, and the input, made from
        // layout.context, takes the same theme.
        val layout = TextInputLayout(ContextThemeWrapper(ctx, StyleIds.GeneralTextInputLayoutTheme_CreateEvent))
        val input = TextInputEditText(layout.context)
        // LengthFilter cuts typed or pasted text to maxLength. setText below also passes through
        // the filter, so a longer starting text is cut as well.
        input.filters = arrayOf(InputFilter.LengthFilter(config.maxLength))
        input.setText(config.text)
        layout.addView(input)
        // Set after the starting text, so only the user's edits are reported.
        input.doAfterTextChanged { onTextChanged(it) }
        return Holder(layout, input)
    }

    companion object {
        fun create(config: TextInputConfig) = TextInputField(config)
    }
}
