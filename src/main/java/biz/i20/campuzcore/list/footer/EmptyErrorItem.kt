/*
 * A list row with no data, built in code: a centred TextView with the empty-list text, wrapped in
 * a bare holder.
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
 * The row of a list that has nothing to show.
 */
class EmptyErrorItem : BindableItem<Unit, EmptyErrorItem.Holder>(Unit) {

    /**
     * Derived from the class name, so every instance shares one view type, apart from other item
     * classes unless their name hashes collide.
     */
    override val type: Int get() = javaClass.name.hashCode()

    override fun getLayoutId(): Int = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View = TextView(ctx).apply {
        setText(R.string.list_empty)
        gravity = Gravity.CENTER
        setPadding(0, 32, 0, 32)
    }

    override fun createViewHolder(v: View): Holder = Holder(v)

    /**
     * Every instance equals every other, so a diff sees a repeated empty row as unchanged.
     */
    override fun equals(other: Any?): Boolean = other is EmptyErrorItem

    override fun hashCode(): Int = javaClass.hashCode()

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
