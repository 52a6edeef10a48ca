/*
 * A footer row for a list whose load failed. It shows centred retry text, and a click on the row
 * calls onRetry. The view is built in code, so getLayoutId returns 0 and createView supplies a
 * TextView with 32 px of padding above and below.
 */
package biz.i20.campuzcore.list.footer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.adapter.BindableItem

/**
 * The row of a list that failed to load; a click tries again.
 */
class ErrorItem(private val onRetry: () -> Unit) : BindableItem<Unit, ErrorItem.Holder>(Unit) {

    /**
     * The type comes from the class name, so all ErrorItem rows share one view type and can reuse
     * each other's holders.
     */
    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = TextView(ctx).apply {
        setText(R.string.list_error_retry)
        gravity = Gravity.CENTER
        setPadding(0, 32, 0, 32)
    }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The listener is set again on every bind, so a reused holder calls this item's onRetry
        // and not that of an earlier ErrorItem.
        holder.itemView.setOnClickListener { onRetry() }
    }

    /**
     * Any two ErrorItems are equal whatever their callbacks, and hashCode keeps to that by hashing
     * the class alone.
     */
    override fun equals(other: Any?): Boolean = other is ErrorItem

    override fun hashCode(): Int = javaClass.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
