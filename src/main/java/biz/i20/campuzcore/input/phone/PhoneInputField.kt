/*
 * Binds a phone holder to nullable text data: holder edits update the data and reach the outward
 * listener. setText writes both data and holder text; the holder's watchers echo it back, so the
 * listener also hears programmatic updates.
 */
package biz.i20.campuzcore.input.phone

import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.viewholder.ItemBinder

class PhoneInputField(
    private val onTextChangedListener: (CharSequence?) -> Unit
) : ItemBinder<CharSequence?, PhoneInputHolder>() {

    override fun createHolder(ctx: Context, group: ViewGroup?): PhoneInputHolder {
        return PhoneInputHolder.create(ctx, group).apply {
            textListener = this@PhoneInputField::onTextChanged
        }
    }

    private fun onTextChanged(value: CharSequence?) {
        super.setData(value)
        onTextChangedListener(value)
    }

    fun setText(value: CharSequence?) {
        super.setData(value)
        holder?.setText(value)
    }

}
