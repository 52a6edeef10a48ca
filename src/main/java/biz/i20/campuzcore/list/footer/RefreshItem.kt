/*
 * A footer row that offers to load the list again. It is built in code as centred text with 32 px
 * of vertical padding, with no layout resource. Binding wires a click on the row to onRefresh.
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
 * The row that loads a list again when clicked.
 */
class RefreshItem(private val onRefresh: () -> Unit) : BindableItem<Unit, RefreshItem.Holder>(Unit) {

    /**
     * Taken from the class name: every RefreshItem row shares one view type and so one holder
     * pool.
     */
    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = TextView(ctx).apply {
        setText(R.string.list_refresh)
        gravity = Gravity.CENTER
        setPadding(0, 32, 0, 32)
    }

    override fun createViewHolder(v: View): Holder = Holder(v)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The listener is reassigned on each bind, so a reused holder never keeps the callback of
        // another RefreshItem.
        holder.itemView.setOnClickListener { onRefresh() }
    }

    /**
     * Equality ignores onRefresh: any two RefreshItems compare equal, and hashCode matches by
     * hashing the class.
     */
    override fun equals(other: Any?): Boolean = other is RefreshItem

    override fun hashCode(): Int = javaClass.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
