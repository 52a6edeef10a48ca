/*
 * Binds a character sequence to a general option row; createHolder builds the row and sends its
 * clicks to onClickListener.
 */
package biz.i20.campuzcore.ui.option

import android.content.Context
import android.view.ViewGroup
import biz.i20.campuzcore.viewholder.ItemBinder

class GeneralOptionAdapter (
    val onClickListener: () -> Unit
): ItemBinder<CharSequence, GeneralOptionViewHolder>() {
    override fun createHolder(ctx: Context, parent: ViewGroup?): GeneralOptionViewHolder {
        return GeneralOptionViewHolder.create(ctx, parent).apply {
            onClickAction = { onClickListener() }
        }
    }

    fun bindValue(string: CharSequence?) {
        this.data = string
        // Safe call: with no holder yet, the value is only stored in data.
        holder?.setPrimaryText(string)
    }
}
