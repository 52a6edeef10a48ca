/*
 * Builds a profile field as a Material text input whose look comes from an InputStyler picked by a
 * factory method. createView makes the layout and the edit text, styles them, and then nests the
 * edit text in the layout. bindModel later sets the hint and text, so createView must run first.
 */
package biz.i20.campuzcore.ui.field.text

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.campuzcore.list.profile.field.MutableProfileField
import biz.i20.campuzcore.app.base.field.view.ViewHolderFactory
import biz.i20.campuzcore.ui.field.BaseFieldView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The constructor is private, so instances come only from the Factory methods below.
 */
class TextInputFieldView private constructor(model: MutableProfileField, private val styler: InputStyler): BaseFieldView(model) {

    companion object Factory {
        fun createWithColorStyler(vm: MutableProfileField): TextInputFieldView {
            return TextInputFieldView(vm, ColorStyler())
        }

        fun createWithEmailStyler(vm: MutableProfileField): TextInputFieldView {
            return TextInputFieldView(vm, object : ColorStyler() {
                override fun apply(til: TextInputLayout, tiet: TextInputEditText) {
                    super.apply(til, tiet)
                    // The email variant keeps the colours and then switches the keyboard to email
                    // input.
                    tiet.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
            })
        }
    }

    private lateinit var inputLayout: TextInputLayout
    private lateinit var inputEditText: TextInputEditText

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        // Only the layout gets the themed context; the edit text uses the plain one.
        inputLayout = TextInputLayout(ContextThemeWrapper(ctx, StyleIds.GeneralTextInputLayoutTheme_CreateEvent))
        inputEditText = TextInputEditText(ctx)
        styler.apply(inputLayout, inputEditText)
        inputLayout.addView(inputEditText)
        return inputLayout
    }

    override fun bindModel(model: MutableProfileField) {
        inputLayout.hint = ViewHolderFactory.labelOf(model)
        // Any non-null value is shown through its toString.
        inputEditText.setText(model.value?.toString())
    }

}
